/*
 * Drives CrossPlateWorkActivity end to end under Robolectric. Probe readings come from a generated
 * frame file named in system properties. In cloud mode, HTTP goes through a MockWebServer used as
 * a proxy and the live link goes to a local ServerSocket. Work runs as start, zero check, rows,
 * pause, continue, a cancelled end, and a confirmed end. The tests then check the database rows,
 * the record file, the chart, and what was sent over HTTP and TCP. Background threads post to the
 * paused main looper, so every wait runs that looper in steps alongside wall-clock sleeps.
 */
package com.my.jingtanyun.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.*;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.my.jingtanyun.MyApplication;
import com.my.jingtanyun.R;
import com.my.jingtanyun.database.DaoUtilsStore;
import com.my.jingtanyun.dialog.ConnectDeviceDialog;
import com.my.jingtanyun.model.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.lang.reflect.Field;
import java.net.*;
import java.nio.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import cn.com.heaton.blelibrary.ble.Ble;
import cn.com.heaton.blelibrary.ble.model.BleDevice;
import okhttp3.mockwebserver.*;

@RunWith(RobolectricTestRunner.class)
public class CrossPlateWorkActivityTest {

    /**
     * The local test expects this site's id 21 and depth 3.5 to be copied into the saved record.
     */
    private final HoleSite site = new HoleSite(null, 21, "K1", 0.0, 0, 3.5);
    private ActivityController<CrossPlateWorkActivity> controller;

    @Before
    public void setUp() throws Exception {
        freshDatabase();
        DaoUtilsStore.getInstance().getDisplaySettingDaoUtils()
                .insert(new DisplaySetting(null, 5, 30f, 30f, 500f, 1000f, 20f, 100f, 50f, 500f, 100000f, 1000f));
        DaoUtilsStore.getInstance().getHoleSiteDaoUtils().insert(site);
        // at rest for the zero check, then the reading (2.5 a turn, in 1/10000) rises by 45 and 455 in turn:
        // 0.648° then 6.552°, so every other frame grows the angle by more than 1°
        StringBuilder sb = new StringBuilder();
        // The update runs after i++, so the first 300 frames stay at r = 23000, giving
        // "$2.3000,200,30". At i = 300 the reading steps by 455 to 23455, and from then on odd i
        // adds 45 and even i adds 455, wrapping at 25000 (24955 + 45 gives 0). The third field
        // stays at 200 while at rest and then rises by one per frame.
        for (int i = 0, r = 23000; i < 4300; i++, r = i < 300 ? r : (r + (i % 2 == 1 ? 45 : 455)) % 25000) {
            sb.append(String.format("$%d.%04d,%d,30\n", r / 10000, r % 10000, 200 + Math.max(0, i - 300)));
        }
        File frames = File.createTempFile("cross", ".txt");
        frames.deleteOnExit();
        Files.write(frames.toPath(), sb.toString().getBytes());
        // These are set before any activity opens; open checks that the name CP01 arrives as the
        // application's probeNumber.
        System.setProperty("probe.frames", frames.getPath());
        System.setProperty("probe.name", "CP01");
    }

    @After
    public void tearDown() {
        close();
        System.clearProperty("probe.frames");
        System.clearProperty("probe.name");
    }

    @Test
    public void localWorkIsSavedAndContinuingItAddsToItsAngle() throws Exception {
        CrossPlateWorkActivity a = open(2, null);
        List<Double> rows = work(a, 0);
        // Above 360 degrees shows that wraps of the reading were counted as whole turns.
        assertTrue(rows.get(rows.size() - 1) > 360); // turns counted
        // The chart holds exactly one point per data row in the file.
        assertEquals(rows.size(), drawn(a));
        HoleSiteRecord record = DaoUtilsStore.getInstance().getHoleSiteRecordDaoUtils().queryAll().get(0);
        assertEquals("1/21/3.5", record.getNum() + "/" + record.getSiteId() + "/" + record.getDepth());
        RecordFile file = recordFile(record);
        // Joining path and length checks both the file location and its size in one comparison.
        assertEquals(a.mFile.getPath() + a.mFile.length(), file.getFilePath() + file.getSize());
        List<String> lines = Files.readAllLines(a.mFile.toPath());
        assertTrue(lines.get(lines.size() - 1).startsWith("*结束:,"));
        close();

        // Continuing an existing record: its old rows must first be drawn from the file before new
        // work starts.
        CrossPlateWorkActivity b = open(2, record);
        waitFor("old rows drawn", () -> drawn(b) == rows.size());
        List<Double> all = work(b, rows.size());
        HoleSiteRecord second = DaoUtilsStore.getInstance().getHoleSiteRecordDaoUtils().queryAll().get(1);
        assertEquals(2, (int) second.getNum());
        assertEquals(b.mFile.getPath(), recordFile(second).getFilePath());
        // The continued work appends to the old file, so the earlier lines stay as an unchanged
        // prefix.
        assertEquals(lines, Files.readAllLines(b.mFile.toPath()).subList(0, lines.size()));
        double last = rows.get(rows.size() - 1);
        // After continuing, the angle never falls below where the first session ended, and it
        // gains more than one further turn.
        assertTrue(all.subList(rows.size(), all.size()).stream().allMatch(angle -> angle >= last));
        assertTrue(all.get(all.size() - 1) > last + 360);
    }

    @Test
    public void cloudWorkCreatesRecordSendsRowsAndUploadsFile() throws Exception {
        MockWebServer http = new MockWebServer();
        http.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String line = request.getRequestLine();
                // Answers are chosen by path: addRecord returns record id 501, upload returns the
                // file URL, and every other request gets the finishing message.
                return new MockResponse().setBody(line.contains("/addRecord") ? "{\"code\":200,\"data\":{\"id\":\"501\"}}"
                        : line.contains("/upload") ? "{\"code\":200,\"data\":[{\"url\":\"http://yun.example/f/501.txt\"}]}"
                        : "{\"code\":200,\"msg\":\"施工结束\"}");
            }
        });
        http.start();
        ServerSocket tcp = new ServerSocket(0);
        // Port 0 lets the system pick a free TCP port. The old settings are kept so the finally
        // block can restore them.
        String[] old = net("127.0.0.1", "" + http.getPort(), "127.0.0.1", "" + tcp.getLocalPort());
        try {
            CrossPlateWorkActivity a = open(1, null);
            work(a, 0);
            waitFor("record finished", () -> "施工结束".equals(ShadowToast.getTextOfLatestToast()));
            // Requests are taken in arrival order: creating the record, then the file upload, then
            // finishing with the record id and the uploaded URL.
            assertTrue(http.takeRequest().getBody().readUtf8().contains("\"siteId\":21"));
            String upload = http.takeRequest().getBody().readUtf8();
            assertTrue(upload.contains(a.mFile.getName()) && upload.contains("*D:,"));
            String finish = http.takeRequest().getBody().readUtf8();
            assertTrue(finish, finish.contains("\"recordId\":\"501\"") && finish.contains("http://yun.example/f/501.txt"));
            assertEquals("http://yun.example/f/501.txt", DaoUtilsStore.getInstance().getRecordFileDaoUtils().queryAll().get(0).getUrl());
            Socket s = tcp.accept();
            List<String> sent = new ArrayList<>();
            // Frames are collected until 500 ms pass with none arriving.
            for (long last = System.currentTimeMillis(); System.currentTimeMillis() - last < 500; ) { // until the link is quiet
                if (s.getInputStream().available() >= 4) {
                    sent.add(read(s));
                    last = System.currentTimeMillis();
                } else {
                    Thread.sleep(20);
                }
            }
            // Keeps only each message's opt number; a message with no opt stays whole and matches
            // none of the checks below.
            List<String> opts = sent.stream().map(m -> m.replaceAll("^.*\"opt\":(\\d+).*$", "$1")).collect(Collectors.toList());
            assertEquals(1, Collections.frequency(opts, "4")); // the end goes out once, on confirming it
            // The end message, opt 4, must follow the last row message, opt 2.
            assertTrue(opts.toString(), opts.indexOf("4") > opts.lastIndexOf("2"));
            assertTrue(sent.stream().anyMatch(m -> m.contains("\"opt\":1") && m.contains("\"recordId\":\"501\"")));
            assertTrue(sent.stream().filter(m -> m.contains("\"opt\":2") && m.contains("twistAngle")).count() > 5);
            s.close();
        } finally {
            net(old);
            tcp.close();
            http.shutdown();
        }
    }

    private CrossPlateWorkActivity open(int type, HoleSiteRecord old) {
        Project project = new Project();
        project.setId(11);
        ArrayList<SelectOptions> options = new ArrayList<>();
        options.add(new SelectOptions("倾斜", "TILX|TILY"));
        Bundle bundle = new Bundle();
        bundle.putParcelable("myLatLng", new LatLng(30.5, 114.3));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrossPlateWorkActivity.class)
                .putExtra("project", project).putExtra("site", site).putExtra("collectOptions", options)
                .putExtra("investigationType", new SelectOptions("十字板剪切", "VST"))
                .putExtra("type", type).putExtra("bundle", bundle);
        // Passing the old record with isContinue set to 1 makes the activity continue that record
        // instead of starting a new one.
        if (old != null) intent.putExtra("record", old).putExtra("isContinue", 1);
        controller = Robolectric.buildActivity(CrossPlateWorkActivity.class, intent).setup();
        // The dialog is shown as the user would open it, and the probe connects while the looper
        // idles.
        new ConnectDeviceDialog(controller.get()).show();
        idle(100);
        assertEquals("CP01", MyApplication.getInstance().probeNumber);
        return controller.get();
    }

    /** start, zero check, rows, pause, continue, end, zero check; returns the file's angles (old ones first) */
    private List<Double> work(CrossPlateWorkActivity a, int old) throws Exception {
        tap(a, R.id.start_work_btn);
        Dialog check = ShadowDialog.getLatestDialog();
        TextView startTv = check.findViewById(R.id.cross_check_start_tv);
        // The zero check is ready once its start text shows a twist-angle reading.
        waitFor("zero reading", () -> startTv.getText().toString().startsWith("扭角"));
        check.findViewById(R.id.cross_check_confirm_btn).performClick();
        // Waits for at least 30 rows beyond any rows the file already held.
        waitFor("rows", () -> a.mFile != null && angles(a.mFile).size() >= old + 30);

        tap(a, R.id.pause_btn);
        int paused = angles(a.mFile).size();
        String shown = a.torsionAngleNumTv.getText().toString();
        // While paused the displayed reading keeps changing, yet no row is written and the cut
        // angle stays above zero.
        waitFor("readings while paused", () -> !shown.equals(a.torsionAngleNumTv.getText().toString()));
        assertEquals(paused, angles(a.mFile).size());
        assertTrue(Double.parseDouble(a.cutAngleNumTv.getText().toString()) > 0);

        tap(a, R.id.pause_btn);
        waitFor("rows after continue", () -> angles(a.mFile).size() >= paused + 30);
        tap(a, R.id.start_work_btn);
        TextView stopTv = check.findViewById(R.id.cross_check_stop_tv);
        waitFor("end reading", () -> stopTv.getVisibility() == View.VISIBLE);
        check.findViewById(R.id.cross_check_cancel_btn).performClick(); // not ended: work goes on
        int kept = angles(a.mFile).size();
        // After cancelling the end, new rows must keep arriving, which shows that work really went
        // on.
        waitFor("rows after the cancelled end", () -> angles(a.mFile).size() >= kept + 10);
        tap(a, R.id.start_work_btn);
        check.findViewById(R.id.cross_check_confirm_btn).performClick();
        idle(600);
        // After a confirmed end, the start button turns into the exit button.
        assertEquals("退出", a.startWorkBtn.getText().toString());
        List<Double> angles = angles(a.mFile);
        // Starting at old + 1 leaves out the step between the last old row and the first new row.
        // Every other step must exceed 1°, since rows are kept only when the angle grows by more
        // than that.
        for (int i = old + 1; i < angles.size(); i++) {
            assertTrue(angles.toString(), angles.get(i) - angles.get(i - 1) > 1);
        }
        return angles;
    }

    private static RecordFile recordFile(HoleSiteRecord record) {
        List<RecordFile> files = DaoUtilsStore.getInstance().getRecordFileDaoUtils()
                .queryByNativeSql("where table_data_type = 0 and type = 0 and record_id = " + record.getId(), null);
        assertEquals(1, files.size());
        return files.get(0);
    }

    private static int drawn(CrossPlateWorkActivity a) {
        return a.crossPlateChart.getData().getDataSets().get(0).getValues().size();
    }

    private static List<Double> angles(File file) {
        try {
            // Only data rows starting with "*D:" are kept, and their third comma-separated field
            // is parsed as the angle.
            return Files.readAllLines(file.toPath()).stream().filter(line -> line.startsWith("*D:"))
                    .map(line -> Double.valueOf(line.split(",")[2])).collect(Collectors.toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void close() {
        // Fully closes the activity, then disconnects every BLE device, so the next open starts
        // from a disconnected probe.
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
        for (BleDevice device : Ble.getInstance().getConnectedDevices()) Ble.getInstance().disconnect(device);
        idle(100);
    }

    // CommonUtils.isFastDoubleClick drops a tap within 500 ms (wall clock) of the last
    private static void tap(CrossPlateWorkActivity a, int id) throws Exception {
        Thread.sleep(520);
        // Runs queued main-looper work before the click, so earlier results have reached the
        // views.
        idle(600);
        a.findViewById(id).performClick();
        idle(10);
    }

    static void idle(long ms) {
        // Runs tasks due within ms of looper time; it does not wait for background threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // background threads post to the paused main looper: run it until done
    static void waitFor(String what, BooleanSupplier done) throws Exception {
        // Gives up after about 500 rounds of 20 ms sleep plus 20 ms looper time, roughly 10
        // seconds of wall time.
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

    /** points HTTP (proxy) and the TCP link at local servers, or back (null clears); returns the old settings */
    static String[] net(String... values) {
        String[] old = new String[NET.length];
        for (int i = 0; i < NET.length; i++) {
            // System.setProperty and clearProperty both return the previous value, so passing the
            // result back to net restores the old settings, with null entries cleared; exactly
            // four values are expected.
            old[i] = values[i] == null ? System.clearProperty(NET[i]) : System.setProperty(NET[i], values[i]);
        }
        return old;
    }

    /** one frame of the live link: 4-byte little-endian length, then the JSON body */
    static void send(Socket s, String json) throws IOException {
        // The length prefix counts UTF-8 bytes, not characters, so Chinese text makes it larger
        // than the string length.
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        s.getOutputStream().write(ByteBuffer.allocate(body.length + 4).order(ByteOrder.LITTLE_ENDIAN).putInt(body.length).put(body).array());
    }

    static String read(Socket s) throws Exception {
        DataInputStream in = new DataInputStream(s.getInputStream());
        waitFor("a frame", () -> available(in) >= 4);
        // readInt reads big-endian, so the bytes are reversed; for example, bytes 05 00 00 00 read
        // as 0x05000000, which reverses to a body of 5 bytes.
        byte[] body = new byte[Integer.reverseBytes(in.readInt())];
        in.readFully(body);
        return new String(body, StandardCharsets.UTF_8);
    }

    private static int available(InputStream in) {
        try {
            return in.available();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
