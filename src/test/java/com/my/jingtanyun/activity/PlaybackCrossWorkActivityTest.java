package com.my.jingtanyun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.github.mikephil.charting.data.Entry;
import com.my.jingtanyun.FileDownloaderInProcess;
import com.my.jingtanyun.MyApplication;
import com.my.jingtanyun.database.DaoUtilsStore;
import com.my.jingtanyun.model.CrossPlateData;
import com.my.jingtanyun.model.HoleSite;
import com.my.jingtanyun.model.HoleSiteRecord;
import com.my.jingtanyun.model.OtherParam;
import com.my.jingtanyun.model.Project;
import com.my.jingtanyun.model.RecordFile;
import com.my.jingtanyun.model.SelectOptions;
import com.my.jingtanyun.utils.WorkFileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.File;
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
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class PlaybackCrossWorkActivityTest {

    private static final String[] PROPS = {"http.proxyHost", "http.proxyPort", "oksocket.host", "oksocket.port"};
    private final String[] saved = new String[PROPS.length];
    private final MockWebServer http = new MockWebServer();
    private final ServerSocket tcp = new ServerSocket(0);
    private byte[] record;

    public PlaybackCrossWorkActivityTest() throws Exception {
    }

    @Before
    public void setUp() throws Exception {
        Field store = DaoUtilsStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null); // a fresh database for this test's application
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.init();
        FileDownloaderInProcess.install(app, true);
        http.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String line = request.getRequestLine(); // proxied: the whole URL
                if (line.contains("/api/Project/recordDatas")) {
                    return new MockResponse().setBody("{\"code\":200,\"data\":[{\"recordId\":41,\"type\":0,"
                            + "\"url\":\"http://yun.example/rec/41.txt\"},{\"recordId\":41,\"type\":1,\"url\":\"http://yun.example/img/41.jpg\"}]}");
                }
                return line.contains(".txt") ? new MockResponse().setBody(new Buffer().write(record)) : new MockResponse().setResponseCode(404);
            }
        });
        http.start();
        String[] values = {"127.0.0.1", "" + http.getPort(), "127.0.0.1", "" + tcp.getLocalPort()};
        for (int i = 0; i < PROPS.length; i++) {
            saved[i] = System.getProperty(PROPS[i]);
            System.setProperty(PROPS[i], values[i]);
        }
    }

    @After
    public void tearDown() throws Exception {
        for (int i = 0; i < PROPS.length; i++) {
            if (saved[i] == null) System.clearProperty(PROPS[i]);
            else System.setProperty(PROPS[i], saved[i]);
        }
        http.shutdown();
        tcp.close();
    }

    @Test
    public void localRecordReplaysStepsOverOneAndListsImages() throws Exception {
        writeRecord(2);
        RecordFile image = new RecordFile();
        image.setRecordId(41);
        image.setType(1);
        image.setTableDataType(0);
        DaoUtilsStore.getInstance().getRecordFileDaoUtils().insert(image);

        PlaybackCrossWorkActivity a = start(2, 0);
        await(() -> points(a).size() == 3);
        assertEquals("[1.6/2.0, 3.0/3.0, 10.0/4.0]", points(a).toString());
        assertEquals("10.00", a.torsionAngleNumTv.getText().toString());
        assertEquals("4.000", a.cutAngleNumTv.getText().toString());
        assertEquals("2.5", a.plateDepthNumTv.getText().toString());
        assertEquals(1, a.rvList.getAdapter().getItemCount());
    }

    @Test
    public void cloudRecordIsListedDownloadedAndReplayed() throws Exception {
        record = Files.readAllBytes(writeRecord(1).toPath());
        PlaybackCrossWorkActivity a = start(1, 0);
        await(() -> points(a).size() == 3);
        assertEquals("[1.6/2.0, 3.0/3.0, 10.0/4.0]", points(a).toString());
        assertEquals(1, a.rvList.getAdapter().getItemCount());
        assertTrue(http.takeRequest().getBody().readUtf8().contains("\"recordId\":\"41\""));
    }

    @Test
    public void liveModeReplaysFileThenLiveRowsAndImages() throws Exception {
        record = Files.readAllBytes(writeRecord(1).toPath());
        PlaybackCrossWorkActivity a = start(1, 2);
        Socket s = tcp.accept();
        String login = read(s);
        assertTrue(login, login.contains("\"opt\":1") && login.contains("\"recordId\":\"41\"") && login.contains("\"siteId\":21"));
        send(s, "{\"opt\":0,\"code\":200}");
        assertTrue(read(s).contains("\"opt\":7"));
        send(s, "{\"opt\":8,\"url\":\"http://yun.example/rec/41.txt\",\"images\":[\"http://yun.example/img/t1.jpg\"]}");
        send(s, live("12.00", "5.000")); // while the file replays: kept, drawn after the file's rows
        await(() -> points(a).size() == 4);
        assertEquals("[1.6/2.0, 3.0/3.0, 10.0/4.0, 12.0/5.0]", points(a).toString());
        send(s, live("15.00", "6.000"));
        send(s, "{\"opt\":6,\"url\":\"http://yun.example/img/t2.jpg\"}");
        await(() -> points(a).size() == 5 && a.rvList.getAdapter().getItemCount() == 2);
        assertEquals("15.00", a.torsionAngleNumTv.getText().toString());
        assertEquals("6.000", a.cutAngleNumTv.getText().toString());
        s.close();
    }

    @Test
    public void refusedLoginShowsServerMessage() throws Exception {
        start(1, 2);
        Socket s = tcp.accept();
        assertTrue(read(s).contains("\"opt\":1"));
        send(s, "{\"opt\":0,\"code\":500,\"msg\":\"记录不存在\"}");
        await(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        s.close();
    }

    private static HoleSite site() {
        return new HoleSite(null, 21, "K1", 0.0, 0, 2.5);
    }

    private static Project project() {
        Project project = new Project();
        project.setId(11);
        return project;
    }

    /** a vane shear record as the work screen writes it; the 2nd and 4th rows step the angle by 1 or less */
    private static File writeRecord(int type) {
        File file = WorkFileUtils.getWorkFile("K1_41_" + type);
        WorkFileUtils.crossWriteHeadToFile(file, project(), site(), new SelectOptions("十字板剪切", "VST"), null,
                OtherParam.getOtherParam(), reading("0", "0"), "41", type, null, null);
        String[][] rows = {{"0.50", "1.000"}, {"1.60", "2.000"}, {"2.20", "2.500"}, {"3.00", "3.000"}, {"10.00", "4.000"}};
        for (String[] row : rows) WorkFileUtils.crossWriteConingData(file, null, reading(row[0], row[1]));
        WorkFileUtils.crossWriteStopData(file, null, reading("0", "0"));
        return file;
    }

    private static CrossPlateData reading(String angle, String strength) {
        CrossPlateData data = new CrossPlateData();
        data.setTwistAngle(angle);
        data.setShearStrength(strength);
        data.setAxisAngle("0.30");
        return data;
    }

    private static String live(String angle, String strength) {
        return "{\"opt\":3,\"data\":\"{\\\"twistAngle\\\":\\\"" + angle + "\\\",\\\"shearStrength\\\":\\\"" + strength + "\\\"}\"}";
    }

    private static PlaybackCrossWorkActivity start(int type, int playbackModel) {
        HoleSiteRecord record = new HoleSiteRecord();
        record.setId(41);
        ArrayList<SelectOptions> options = new ArrayList<>();
        options.add(new SelectOptions("倾斜", "TILX|TILY"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaybackCrossWorkActivity.class)
                .putExtra("project", project()).putExtra("site", site()).putExtra("record", record)
                .putExtra("investigationType", new SelectOptions("十字板剪切", "VST")).putExtra("collectOptions", options)
                .putExtra("type", type).putExtra("playbackModel", playbackModel);
        return Robolectric.buildActivity(PlaybackCrossWorkActivity.class, intent).setup().get();
    }

    /** the chart's points as angle/strength */
    private static List<String> points(PlaybackCrossWorkActivity a) {
        List<String> points = new ArrayList<>();
        for (Entry e : a.crossPlateChart.getData().getDataSets().get(0).getValues()) points.add(e.getX() + "/" + e.getY());
        return points;
    }

    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** 4-byte little-endian length, then the JSON body */
    private static void send(Socket s, String json) throws Exception {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        s.getOutputStream().write(ByteBuffer.allocate(body.length + 4).order(ByteOrder.LITTLE_ENDIAN).putInt(body.length).put(body).array());
    }

    private static String read(Socket s) throws Exception {
        await(() -> {
            try {
                return s.getInputStream().available() >= 4;
            } catch (Exception e) {
                return false;
            }
        });
        DataInputStream in = new DataInputStream(s.getInputStream());
        byte[] head = new byte[4];
        in.readFully(head);
        byte[] body = new byte[ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt()];
        in.readFully(body);
        return new String(body, StandardCharsets.UTF_8);
    }
}
