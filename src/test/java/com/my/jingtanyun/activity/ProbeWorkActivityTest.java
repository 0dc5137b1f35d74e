/*
 * Robolectric end-to-end tests of ProbeWorkActivity. A local job runs from the missing-calibration
 * refusal through settings, zero checks, a photo, coning, dissipation and a saved record, which is
 * then continued. A cloud job creates its record over HTTP, streams live frames over a TCP link
 * and uploads the finished file. setUp writes a frame file and seeds settings and the hole site;
 * tearDown destroys the launched activities still alive, disconnects BLE devices and clears the
 * properties and settings tables. The helpers drive the UI: tap paces clicks against the real
 * clock, until polls a condition while advancing the main looper, and connect, zeroCheck and cone
 * wrap the repeated button and dialog sequences.
 */
package com.my.jingtanyun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.my.jingtanyun.MyApplication;
import com.my.jingtanyun.R;
import com.my.jingtanyun.database.DaoUtilsStore;
import com.my.jingtanyun.dialog.*;
import com.my.jingtanyun.model.*;

import cn.com.heaton.blelibrary.ble.Ble;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.*;
import java.lang.reflect.Field;
import java.net.*;
import java.nio.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ProbeWorkActivityTest {
    /**
     * Holds the controller of every activity opened through launch, so tearDown can destroy those
     * a test left alive; tests index it in launch order, so get(0) is the first launch.
     */
    private final List<ActivityController<ProbeWorkActivity>> started = new ArrayList<>();
    /**
     * The 5 is the siteId the cloud test expects in each addRecord body; setUp inserts the site so
     * queryById can later read the depth the job writes back.
     */
    private final HoleSite site = new HoleSite(null, 5, "K1", 0.0, 0, null);
    private final DaoUtilsStore db = DaoUtilsStore.getInstance();
    private File frames;

    @Before
    public void setUp() throws IOException {
        // the stand-in probe: depth count +1 and tip count +5 per frame (0.001 m, 0.05 MPa)
        StringBuilder sb = new StringBuilder();
        // Frame i reads $<100+i>,<1000+5i>,200,300,10,400,250, so i = 2 gives $102,1010,...; with
        // the tip coefficient 0.01 from calibrate, the first tip is 1000 × 0.01 = 10, well above
        // the limit of 1 set later.
        for (int i = 0; i < 3000; i++) sb.append('$').append(100 + i).append(',').append(1000 + 5 * i).append(",200,300,10,400,250\n");
        frames = File.createTempFile("frames", ".txt");
        Files.write(frames.toPath(), sb.toString().getBytes(StandardCharsets.US_ASCII));
        // Both properties stay set until tearDown clears them; probe.name matches the probe number
        // that calibrate registers.
        System.setProperty("probe.frames", frames.getPath());
        System.setProperty("probe.name", "P0001");
        DisplaySetting ds = DisplaySetting.getDisplaySetting();
        // 50 replaces the default of 1000 that DaoUtilsStoreTest expects.
        ds.setAcquisitionFrequency(50);
        db.getDisplaySettingDaoUtils().update(ds);
        OtherParam op = OtherParam.getOtherParam();
        // With 4.096 per turn, one count is 4.096 / 4096 = 0.001 m.
        op.setDepthPerTurn(4.096);
        db.getOtherParamDaoUtils().update(op);
        db.getHoleSiteDaoUtils().insert(site);
        // Granted up front so the photo step is not held up by a missing camera or storage
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Destroys only the controllers not yet destroyed, since the tests destroy some
        // themselves.
        for (ActivityController<ProbeWorkActivity> c : started) if (!c.get().isDestroyed()) c.destroy();
        // Leaves no BLE device connected, so the next connect() starts again from the connect
        // dialog.
        Ble.getInstance().getConnectedDevices().forEach(d -> Ble.getInstance().disconnect(d));
        // Also clears the proxy and live-link properties the cloud test sets.
        for (String p : new String[]{"probe.frames", "probe.name", "http.proxyHost", "http.proxyPort", "oksocket.host", "oksocket.port"}) System.clearProperty(p);
        frames.delete();
        db.getDisplaySettingDaoUtils().deleteAll(); // the next getDisplaySetting() etc. insert the defaults again
        db.getOtherParamDaoUtils().deleteAll();
        // Calibration rows are removed too, so every test starts uncalibrated until it calls
        // calibrate.
        db.getDeviceDemarcateParamDaoUtils().deleteAll();
    }

    @Test
    public void localJobFromZeroCheckToSavedRecordThenContinued() throws Exception {
        // Type 2 is the local job; it is launched before calibrate, so starting is refused with
        // the missing-calibration toast.
        ProbeWorkActivity a = launch(intent(2, null));
        tap(a, R.id.start_work_btn);
        assertEquals("标定文件不存在,请前往设置检查标定文件", ShadowToast.getTextOfLatestToast());
        // Destroys the uncalibrated instance before a calibrated one is launched; its controller
        // stays at index 0.
        started.get(0).destroy();
        calibrate();
        a = launch(intent(2, null));
        connect(a);

        // settings: a lower tip resistance limit reaches the chart, and later the warning
        tap(a, R.id.setting_btn);
        // Settings open for result with request code 102; the activity is built from that same
        // intent, and its saved result is then handed back.
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(102, req.requestCode);
        DisplaySettingActivity settings = Robolectric.buildActivity(DisplaySettingActivity.class, req.intent).setup().get();
        // A tip resistance maximum of 1 must reach both the label and the chart's left axis, and
        // it is what later triggers the warning.
        settings.coneResistanceMaxEt.setText("1");
        settings.findViewById(R.id.save_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, null);
        assertEquals("1.0", a.resistanceMaxTv.getText().toString());
        assertEquals(1f, a.resistanceChart.getAxisLeft().getAxisMaximum(0f), 0f);

        zeroCheck("开始");
        // The first run of this record is number 1; the continued run below becomes 2.
        assertEquals(1, (int) a.record.getNum());

        // photo: the camera's JPEG is compressed and kept with the record
        tap(a, R.id.take_photo_iv);
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(109, camera.requestCode);
        // Reads the private imagePath reflectively; a 64 × 48 JPEG written there is the picture
        // the camera result refers to when RESULT_OK is delivered.
        Field f = ProbeWorkActivity.class.getDeclaredField("imagePath"); // where the camera writes
        f.setAccessible(true);
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", new File((String) f.get(a)));
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Type 1 rows of this record are its photos: exactly one is expected, at a path ending in
        // _c.jpg that exists on disk.
        List<RecordFile> photos = db.getRecordFileDaoUtils().queryByNativeSql("where record_id = ? and type = 1", new String[]{a.recordId});
        assertEquals(1, photos.size());
        assertTrue(photos.get(0).getFilePath().endsWith("_c.jpg") && new File(photos.get(0).getFilePath()).exists());

        // Five coning rows put at least five points on the resistance chart; with tips starting at
        // 10 against a limit of 1, the warning dialog names tip resistance.
        cone(a, 5);
        assertTrue(a.resistanceChart.getData().getDataSets().get(0).getValues().size() >= 5);
        until(() -> showing(ProjectWarnDialog.class));
        assertTrue(text(dialog(ProjectWarnDialog.class), R.id.warn_tv).contains("锥尖阻力"));

        // dissipation: START mark, rows, the reminder; its finish writes STOP and pauses
        tap(a, R.id.pause_btn);
        tap(a, R.id.dissipate_btn);
        tap(a, R.id.pause_btn);
        until(() -> showing(DissipationReminderDialog.class));
        assertTrue(text(dialog(DissipationReminderDialog.class), R.id.water_pressure_tv).startsWith("孔压"));
        // Finishing from the reminder dialog ends dissipation; stop then leads to the closing zero
        // check.
        dialog(DissipationReminderDialog.class).findViewById(R.id.finish_btn).performClick();
        tap(a, R.id.stop_btn);
        zeroCheck("结束");

        // The record's depth must have been copied onto the hole site.
        HoleSiteRecord rec = db.getHoleSiteRecordDaoUtils().queryById(a.record.getTableAutoId());
        assertEquals(rec.getDepth(), db.getHoleSiteDaoUtils().queryById(site.getTableAutoId()).getDepth());
        RecordFile file = db.getRecordFileDaoUtils().queryById(a.recordFileId);
        // Concatenating path and id compares the file path and the record id in one assertion.
        assertEquals(a.mFile.getPath() + rec.getId(), file.getFilePath() + file.getRecordId());
        List<String> lines = lines(a.mFile);
        // The header begins with the project name P and code C1 that intent() supplies.
        assertTrue(lines.get(0).startsWith("*工程:,P,C1"));
        // Takes the first field of each line and collapses runs of identical marks with a
        // back-reference, so "*D: *D: *D:" becomes "*D:" and the tail lists each phase once, in
        // order.
        String marks = lines.stream().map(l -> l.substring(0, l.indexOf(','))).collect(Collectors.joining(" ")).replaceAll("(\\S+)( \\1)+", "$1");
        assertTrue(marks, marks.endsWith("*零点: *D: *消散START: *D: *消散STOP: *结束:"));
        // Rows before the dissipation START mark are the coning rows; the last carries the
        // record's final depth and the first is shallower, so depth grew while coning.
        List<ProbeBleData> coning = parse(lines.subList(0, lines.indexOf(lines.stream().filter(l -> l.startsWith("*消散START")).findFirst().get())));
        assertEquals(rec.getDepth(), Double.parseDouble(coning.get(coning.size() - 1).getDepth()), 1e-9);
        assertTrue(Double.parseDouble(coning.get(0).getDepth()) < rec.getDepth());
        // Tapping start once the record is finished closes the activity.
        tap(a, R.id.start_work_btn);
        assertTrue(a.isFinishing());

        // continue the record: its rows are reloaded, the new file starts with them, depth adds on
        started.get(1).destroy();
        List<ProbeBleData> old = parse(lines);
        // Passing the record adds isContinue=1 through intent(); the reload is complete once the
        // chart holds one point per old row.
        ProbeWorkActivity c = launch(intent(2, rec));
        until(() -> c.resistanceChart.getData().getDataSets().get(0).getValues().size() == old.size());
        tap(c, R.id.start_work_btn);
        zeroCheck("开始");
        assertEquals(2, (int) c.record.getNum());
        cone(c, 3);
        tap(c, R.id.pause_btn);
        tap(c, R.id.stop_btn);
        zeroCheck("结束");
        List<String> next = lines(c.mFile);
        // The continued file starts with the finished file's lines, unchanged and in order.
        assertEquals(lines, next.subList(0, lines.size()));
        double oldLast = Double.parseDouble(old.get(old.size() - 1).getDepth());
        // The first new row is deeper than the last old row, and so is the record's depth, so
        // depth adds on instead of restarting.
        assertTrue(Double.parseDouble(parse(next.subList(lines.size(), next.size())).get(0).getDepth()) > oldLast);
        assertTrue(db.getHoleSiteRecordDaoUtils().queryById(c.record.getTableAutoId()).getDepth() > oldLast);
    }

    @Test
    public void cloudJobCreatesTheRecordSendsLiveFramesAndUploads() throws Exception {
        // The dispatcher refuses the first addRecord with 503 and answers later ones with id 77;
        // upload gets a url, and every other path gets a plain success message.
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            boolean refused;

            @Override
            public MockResponse dispatch(RecordedRequest r) {
                String p = r.getRequestLine();
                // The trailing space stops the match at the end of the request-line path, so a
                // longer path with the same start does not match.
                if (p.contains("/addRecord ") && !refused) {
                    refused = true;
                    return new MockResponse().setResponseCode(503);
                }
                return new MockResponse().setBody(p.contains("/addRecord ") ? "{\"code\":200,\"data\":{\"id\":\"77\"}}"
                        : p.contains("/upload ") ? "{\"code\":200,\"data\":[{\"url\":\"http://yun.example/r.txt\"}]}"
                        : "{\"code\":200,\"msg\":\"结束成功\"}");
            }
        });
        server.start();
        // Listens on a free loopback port with a backlog of 5; the reader thread accepts the
        // single live-link connection.
        ServerSocket tcp = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        // Written by the reader thread while until() streams it on the test thread, hence a
        // copy-on-write list.
        List<String> live = new CopyOnWriteArrayList<>();
        new Thread(() -> { // the live link's server: 4-byte little-endian length, then the body
            try (Socket s = tcp.accept(); DataInputStream in = new DataInputStream(s.getInputStream())) {
                // Reads frames until the socket closes; the IOException that then ends readFully
                // also ends the thread.
                for (byte[] head = new byte[4]; ; ) {
                    in.readFully(head);
                    byte[] body = new byte[ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt()];
                    in.readFully(body);
                    live.add(new String(body, StandardCharsets.UTF_8));
                }
            } catch (IOException ignored) {
            }
        }).start();
        // With the proxy properties set, plain HTTP requests reach the mock server whatever their
        // host, and the request line carries the full URL that the contains checks match.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // Points the live link at the local socket.
        System.setProperty("oksocket.host", "127.0.0.1");
        System.setProperty("oksocket.port", String.valueOf(tcp.getLocalPort()));
        try {
            calibrate();
            ProbeWorkActivity a = launch(intent(1, null));
            connect(a);
            zeroCheck("开始");
            // The refused addRecord shows an error toast, and the button and status return to not
            // started.
            until(() -> "创建施工记录异常".equals(ShadowToast.getTextOfLatestToast())); // back to not started
            assertEquals("开始/状态:未开始", a.startWorkBtn.getText() + "/" + ((TextView) a.findViewById(R.id.status_tv)).getText());
            // Starting again repeats the opening zero check; this time addRecord succeeds, and the
            // live link sends opt 1 with record id 77.
            tap(a, R.id.start_work_btn);
            zeroCheck("开始");
            until(() -> live.stream().anyMatch(s -> s.contains("\"opt\":1") && s.contains("\"recordId\":\"77\"")));
            // takeRequest returns requests in arrival order: both the refused and the accepted
            // addRecord carried siteId 5.
            for (int i = 0; i < 2; i++) assertEquals("{\"siteId\":5}", server.takeRequest().getBody().readUtf8());

            cone(a, 3);
            // Waits for at least three opt 2 messages carrying depth, one for each of the three
            // coning rows.
            until(() -> live.stream().filter(s -> s.contains("\"opt\":2") && s.contains("depth")).count() >= 3);
            tap(a, R.id.pause_btn);
            tap(a, R.id.stop_btn);
            zeroCheck("结束");
            until(() -> "结束成功".equals(ShadowToast.getTextOfLatestToast()));
            // After the two addRecord calls come the upload of the finished file, which holds the
            // end mark, and then finishSiteRecords with record id 77.
            RecordedRequest upload = server.takeRequest(), finish = server.takeRequest();
            assertTrue(upload.getRequestLine().contains("/api/User/upload ") && upload.getBody().readUtf8().contains("*结束:"));
            assertTrue(finish.getRequestLine().contains("/finishSiteRecords ") && finish.getBody().readUtf8().contains("\"recordId\":\"77\""));
            // The returned url is stored on the local RecordFile.
            assertEquals("http://yun.example/r.txt", db.getRecordFileDaoUtils().queryById(a.recordFileId).getUrl());
            // The pause gives a repeated opt 4 time to arrive before the count is taken.
            Thread.sleep(300);
            assertEquals(1, live.stream().filter(s -> s.contains("\"opt\":4")).count()); // once, on confirming the end
        } finally {
            // Runs even when an assertion fails, so both ports are released.
            server.shutdown();
            tcp.close();
        }
    }

    /**
     * Registers calibration for P0001, the probe.name set in setUp, and makes it the app's current
     * probe; the tip coefficient 0.01 turns a raw 1000 into 10.
     */
    private void calibrate() {
        db.getDeviceDemarcateParamDaoUtils().insert(new DeviceDemarcateParam(null, "P0001", 0.01, 0.1, 0.1, 0.1, 0.01, 0.1));
        MyApplication.getInstance().probeNumber = "P0001";
    }

    /**
     * Builds the launch intent: project P/C1 with id 3, the shared site, the job type (1 cloud, 2
     * local), a fixed location in a bundle and three collect options; a record makes it a
     * continuation.
     */
    private Intent intent(int type, HoleSiteRecord record) {
        Project project = new Project();
        project.setName("P");
        project.setCode("C1");
        project.setId(3);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProbeWorkActivity.class)
                .putExtra("project", project).putExtra("site", site).putExtra("type", type)
                .putExtra("investigationType", new SelectOptions("单桥静探", "CPT"))
                .putExtra("collectOptions", new ArrayList<>(Arrays.asList(new SelectOptions("锥尖阻力", "CTIP"),
                        new SelectOptions("侧壁摩阻力", "FRIC"), new SelectOptions("孔压", "PORE"))));
        Bundle bundle = new Bundle();
        bundle.putParcelable("myLatLng", new LatLng(30.1, 120.2));
        i.putExtra("bundle", bundle);
        if (record != null) i.putExtra("record", record).putExtra("isContinue", 1);
        return i;
    }

    private ProbeWorkActivity launch(Intent intent) {
        // setup() runs create, start and resume; the controller is kept for tearDown and for the
        // tests' own destroy calls.
        ActivityController<ProbeWorkActivity> c = Robolectric.buildActivity(ProbeWorkActivity.class, intent).setup();
        started.add(c);
        return c.get();
    }

    /** start with no probe connected: the connect dialog connects the stand-in probe */
    private static void connect(ProbeWorkActivity a) throws Exception {
        tap(a, R.id.start_work_btn);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ConnectDeviceDialog);
        // Waits until the dialog has closed and a BLE device is connected; the second tap then
        // starts the job.
        until(() -> !d.isShowing() && !Ble.getInstance().getConnectedDevices().isEmpty());
        tap(a, R.id.start_work_btn);
    }

    /** the zero check shows live readings of this phase, then is confirmed */
    private static void zeroCheck(String phase) throws Exception {
        // Takes the most recently shown zero-check dialog and waits until it is showing and its
        // readings belong to the wanted phase, so each call confirms the dialog of its own phase.
        BalanceCheckDialog d = dialog(BalanceCheckDialog.class);
        until(() -> d.isShowing() && text(d, R.id.data_tv).contains(phase));
        d.findViewById(R.id.confirm_btn).performClick();
    }

    /** coning, started: n more `*D:` rows are written */
    private static void cone(ProbeWorkActivity a, int n) throws Exception {
        tap(a, R.id.coning_btn);
        tap(a, R.id.pause_btn);
        // The row count is taken after the taps, so the wait is for n rows beyond whatever had
        // been written by then.
        long before = rows(a.mFile);
        until(() -> rows(a.mFile) >= before + n);
    }

    /**
     * Counts only *D: rows, through parse.
     */
    private static long rows(File f) {
        return parse(lines(f)).size();
    }

    private static List<String> lines(File f) {
        try {
            // Rethrows IOException unchecked so lines can be called inside the BooleanSupplier
            // lambdas passed to until.
            return Files.readAllLines(f.toPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<ProbeBleData> parse(List<String> lines) {
        List<ProbeBleData> list = new ArrayList<>();
        for (String l : lines) {
            if (!l.startsWith("*D:")) continue;
            ProbeBleData d = new ProbeBleData();
            // parseRecordData fills depth and readings from the written row.
            d.parseRecordData(l);
            list.add(d);
        }
        return list;
    }

    private static <T extends Dialog> T dialog(Class<T> type) {
        T found = null;
        // Keeps the last match in shown order, which is the most recent one; returns null when no
        // dialog of that type was shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d)) found = type.cast(d);
        return found;
    }

    private static boolean showing(Class<? extends Dialog> type) {
        Dialog d = dialog(type);
        return d != null && d.isShowing();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms, running the tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** CommonUtils.isFastDoubleClick reads the real clock: taps are 0.5 s apart */
    private static void tap(Activity a, int id) throws InterruptedException {
        // The 510 ms real sleep clears the double-click window; the 600 ms idle runs pending UI
        // work before the click, and the 10 ms idle lets work posted by the click run.
        Thread.sleep(510);
        idle(600);
        a.findViewById(id).performClick();
        idle(10);
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times, each with 20 ms of real time and 20 ms of looper time, about 10 s
        // of real time; the final assert fails the test on timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
