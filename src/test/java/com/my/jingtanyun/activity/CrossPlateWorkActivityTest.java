package com.my.jingtanyun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.my.jingtanyun.MyApplication;
import com.my.jingtanyun.R;
import com.my.jingtanyun.database.DaoUtilsStore;
import com.my.jingtanyun.dialog.ConnectDeviceDialog;
import com.my.jingtanyun.model.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import cn.com.heaton.blelibrary.ble.Ble;
import cn.com.heaton.blelibrary.ble.model.BleDevice;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class CrossPlateWorkActivityTest {

    private final HoleSite site = new HoleSite(null, 21, "K1", 0.0, 0, 3.5);
    private ActivityController<CrossPlateWorkActivity> controller;
    private File frames;

    @Before
    public void setUp() throws Exception {
        freshDatabase();
        DisplaySetting setting = DisplaySetting.getDisplaySetting();
        setting.setAcquisitionFrequency(5);
        setting.setShearStrengthMax(1000f);
        setting.setWaveVelocityTorsionAngleMax(100000f);
        DaoUtilsStore.getInstance().getDisplaySettingDaoUtils().update(setting);
        DaoUtilsStore.getInstance().getHoleSiteDaoUtils().insert(site);
        // the vane rests for the zero check (300 frames), then its reading (0~2.5 a turn, in 1/10000) rises by
        // 0.0045 and 0.0455 in turn: 0.648° then 6.552°, so every other frame grows the angle by more than 1°
        StringBuilder sb = new StringBuilder();
        for (int i = 0, r = 23000; i < 4300; i++, r = i < 300 ? r : (r + (i % 2 == 1 ? 45 : 455)) % 25000) {
            sb.append(String.format("$%d.%04d,%d,30\n", r / 10000, r % 10000, 200 + Math.max(0, i - 300)));
        }
        frames = File.createTempFile("cross", ".txt");
        Files.write(frames.toPath(), sb.toString().getBytes(StandardCharsets.US_ASCII));
        System.setProperty("probe.frames", frames.getPath());
        System.setProperty("probe.name", "CP01");
    }

    @After
    public void tearDown() {
        close();
        System.clearProperty("probe.frames");
        System.clearProperty("probe.name");
        frames.delete();
    }

    @Test
    public void localWorkIsSavedAndContinuingItAddsToItsAngle() throws Exception {
        CrossPlateWorkActivity a = open(2, null);
        List<Double> rows = work(a, 0);
        assertTrue("a turn of 2.5 is counted", rows.get(rows.size() - 1) > 360);
        assertEquals(rows.size(), a.crossPlateChart.getData().getDataSets().get(0).getValues().size());
        HoleSiteRecord record = DaoUtilsStore.getInstance().getHoleSiteRecordDaoUtils().queryAll().get(0);
        assertEquals(Integer.valueOf(1), record.getNum());
        assertEquals(Integer.valueOf(21), record.getSiteId());
        assertEquals(3.5, record.getDepth(), 0);
        RecordFile file = recordFile(record);
        assertEquals(a.mFile.getPath(), file.getFilePath());
        assertEquals(Integer.valueOf((int) a.mFile.length()), file.getSize());
        List<String> lines = Files.readAllLines(a.mFile.toPath());
        assertTrue(lines.get(lines.size() - 1).startsWith("*结束:,"));
        close();

        CrossPlateWorkActivity b = open(2, record);
        waitFor("old rows drawn", () -> b.crossPlateChart.getData().getDataSets().get(0).getValues().size() == rows.size());
        List<Double> all = work(b, rows.size());
        HoleSiteRecord second = DaoUtilsStore.getInstance().getHoleSiteRecordDaoUtils().queryAll().get(1);
        assertEquals(Integer.valueOf(2), second.getNum());
        assertEquals(b.mFile.getPath(), recordFile(second).getFilePath());
        assertEquals(lines, Files.readAllLines(b.mFile.toPath()).subList(0, lines.size()));
        assertEquals(rows, all.subList(0, rows.size()));
        double last = rows.get(rows.size() - 1);
        assertTrue(all.subList(rows.size(), all.size()).stream().allMatch(angle -> angle >= last));
        assertTrue(all.get(all.size() - 1) > last + 360);
    }

    @Test
    public void cloudWorkCreatesRecordSendsRowsAndUploadsFile() throws Exception {
        List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
        MockWebServer http = new MockWebServer();
        http.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String line = request.getRequestLine(); // proxied: "POST http://api.example/... HTTP/1.1"
                return new MockResponse().setBody(line.contains("/addRecord") ? "{\"code\":200,\"data\":{\"id\":\"501\"}}"
                        : line.contains("/upload") ? "{\"code\":200,\"data\":[{\"url\":\"http://yun.example/f/501.txt\"}]}"
                        : "{\"code\":200,\"msg\":\"施工结束\"}");
            }
        });
        ServerSocket tcp = new ServerSocket(0);
        String[] old = useLocal(http, tcp);
        try {
            CrossPlateWorkActivity a = open(1, null);
            work(a, 0);
            waitFor("record finished", () -> requests.size() == 3 && "施工结束".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(requests.get(0).getBody().readUtf8().contains("\"siteId\":21"));
            String upload = requests.get(1).getBody().readUtf8();
            assertTrue(upload.contains(a.mFile.getName()) && upload.contains("*D:,"));
            String finish = requests.get(2).getBody().readUtf8();
            assertTrue(finish, finish.contains("\"recordId\":\"501\"") && finish.contains("http://yun.example/f/501.txt"));
            assertEquals("http://yun.example/f/501.txt", DaoUtilsStore.getInstance().getRecordFileDaoUtils().queryAll().get(0).getUrl());
            // the live link: login, the rows, then "end" (opt 4)
            Socket s = tcp.accept();
            List<String> sent = new ArrayList<>();
            while (sent.isEmpty() || !sent.get(sent.size() - 1).contains("\"opt\":4")) sent.add(read(s));
            assertTrue(sent.stream().anyMatch(m -> m.contains("\"opt\":1") && m.contains("\"recordId\":\"501\"")));
            assertTrue(sent.stream().filter(m -> m.contains("\"opt\":2") && m.contains("twistAngle")).count() > 5);
            s.close();
        } finally {
            restore(old);
            close();
            tcp.close();
            http.shutdown();
        }
    }

    private CrossPlateWorkActivity open(int type, HoleSiteRecord old) {
        Project project = new Project();
        project.setId(11);
        project.setName("江边大桥");
        ArrayList<SelectOptions> options = new ArrayList<>();
        options.add(new SelectOptions("倾斜", "TILX|TILY"));
        Bundle bundle = new Bundle();
        bundle.putParcelable("myLatLng", new LatLng(30.5, 114.3));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrossPlateWorkActivity.class)
                .putExtra("project", project).putExtra("site", site).putExtra("collectOptions", options)
                .putExtra("investigationType", new SelectOptions("十字板剪切", "VST"))
                .putExtra("type", type).putExtra("bundle", bundle);
        if (old != null) intent.putExtra("record", old).putExtra("isContinue", 1);
        controller = Robolectric.buildActivity(CrossPlateWorkActivity.class, intent).setup();
        new ConnectDeviceDialog(controller.get()).show();
        idle(100);
        assertEquals("CP01", MyApplication.getInstance().probeNumber);
        return controller.get();
    }

    /** start -> zero check -> rows -> pause -> continue -> end -> zero check; returns the file's angles, old ones first */
    private List<Double> work(CrossPlateWorkActivity a, int old) throws Exception {
        tap(a, R.id.start_work_btn);
        Dialog check = ShadowDialog.getLatestDialog();
        TextView startTv = check.findViewById(R.id.cross_check_start_tv);
        waitFor("zero reading", () -> startTv.getText().toString().startsWith("扭角"));
        check.findViewById(R.id.cross_check_confirm_btn).performClick();
        waitFor("rows", () -> a.mFile != null && angles(a.mFile).size() >= old + 30);

        tap(a, R.id.pause_btn);
        assertEquals("继续", a.pauseBtn.getText().toString());
        int paused = angles(a.mFile).size();
        String shown = a.torsionAngleNumTv.getText().toString();
        waitFor("readings while paused", () -> !shown.equals(a.torsionAngleNumTv.getText().toString()));
        assertEquals(paused, angles(a.mFile).size());
        assertTrue(Double.parseDouble(a.cutAngleNumTv.getText().toString()) > 0);

        tap(a, R.id.pause_btn);
        waitFor("rows after continue", () -> angles(a.mFile).size() >= paused + 30);
        tap(a, R.id.start_work_btn);
        TextView stopTv = check.findViewById(R.id.cross_check_stop_tv);
        waitFor("end reading", () -> stopTv.getVisibility() == View.VISIBLE);
        check.findViewById(R.id.cross_check_confirm_btn).performClick();
        idle(600);
        assertEquals("退出", a.startWorkBtn.getText().toString());
        List<Double> angles = angles(a.mFile);
        for (int i = old + 1; i < angles.size(); i++) {
            assertTrue(angles.toString(), angles.get(i) - angles.get(i - 1) > 1);
        }
        return angles;
    }

    private static RecordFile recordFile(HoleSiteRecord record) {
        List<RecordFile> files = DaoUtilsStore.getInstance().getRecordFileDaoUtils()
                .queryByNativeSql("where table_data_type = 0 and record_id = " + record.getId(), null);
        assertEquals(1, files.size());
        assertEquals(Integer.valueOf(0), files.get(0).getType());
        return files.get(0);
    }

    private static List<Double> angles(File file) {
        List<Double> angles = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(file.toPath())) {
                if (line.startsWith("*D:")) angles.add(Double.parseDouble(line.split(",")[2]));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return angles;
    }

    private void close() {
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
        for (BleDevice device : Ble.getInstance().getConnectedDevices()) Ble.getInstance().disconnect(device);
        idle(100);
    }

    /** CommonUtils.isFastDoubleClick drops a tap within 500 ms (wall clock) of the last one */
    private static void tap(CrossPlateWorkActivity a, int id) throws Exception {
        Thread.sleep(520);
        idle(600);
        a.findViewById(id).performClick();
        idle(10);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** background threads post to the paused main looper: run it until done (bounded) */
    static void waitFor(String what, BooleanSupplier done) throws Exception {
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i > 500) fail("timed out waiting for " + what);
            Thread.sleep(20);
            idle(20);
        }
    }

    static void freshDatabase() throws Exception {
        Field store = DaoUtilsStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null); // opened again by this test's application
    }

    private static final String[] NET = {"http.proxyHost", "http.proxyPort", "oksocket.host", "oksocket.port"};

    /** HTTP through the local server as proxy, the TCP link to the local socket; returns the old settings */
    static String[] useLocal(MockWebServer http, ServerSocket tcp) throws IOException {
        http.start();
        String[] values = {"127.0.0.1", "" + http.getPort(), "127.0.0.1", "" + tcp.getLocalPort()};
        String[] old = new String[NET.length];
        for (int i = 0; i < NET.length; i++) {
            old[i] = System.getProperty(NET[i]);
            System.setProperty(NET[i], values[i]);
        }
        return old;
    }

    static void restore(String[] old) {
        for (int i = 0; i < NET.length; i++) {
            if (old[i] == null) System.clearProperty(NET[i]);
            else System.setProperty(NET[i], old[i]);
        }
    }

    /** one frame of the live link: 4-byte little-endian length, then the JSON body */
    static void send(Socket s, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        s.getOutputStream().write(ByteBuffer.allocate(body.length + 4).order(ByteOrder.LITTLE_ENDIAN).putInt(body.length).put(body).array());
    }

    static String read(Socket s) throws Exception {
        waitFor("a frame from the app", () -> {
            try {
                return s.getInputStream().available() >= 4;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        DataInputStream in = new DataInputStream(s.getInputStream());
        byte[] body = new byte[Integer.reverseBytes(in.readInt())];
        in.readFully(body);
        return new String(body, StandardCharsets.UTF_8);
    }
}
