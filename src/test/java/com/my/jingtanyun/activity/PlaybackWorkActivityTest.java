/*
 * Exercises the depth playback screen with a cone-penetration record. The sources are a local file
 * with a local image, a cloud record whose list, file and image come from a MockWebServer through
 * the http proxy properties, and live mode. Live mode speaks length-prefixed JSON over a socket:
 * login opt 1, accept opt 0, a request opt 7 answered by opt 8 with the file URL and images, live
 * rows opt 3 and new images opt 6. A failed download and a record with no files are also covered.
 * setUp initialises the app and the in-process downloader, encodes a PNG and routes HTTP; tearDown
 * restores each property named in PROPS.
 */
package com.my.jingtanyun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.my.jingtanyun.FileDownloaderInProcess;
import com.my.jingtanyun.MyApplication;
import com.my.jingtanyun.R;
import com.my.jingtanyun.database.DaoUtilsStore;
import com.my.jingtanyun.model.DeviceDemarcateParam;
import com.my.jingtanyun.model.HoleSite;
import com.my.jingtanyun.model.HoleSiteRecord;
import com.my.jingtanyun.model.ProbeBleData;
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

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class PlaybackWorkActivityTest {

    /**
     * Every property the tests change. setUp saves their prior values, and tearDown sets each back
     * or clears it when it was unset.
     */
    private static final String[] PROPS = {"http.proxyHost", "http.proxyPort", "oksocket.host", "oksocket.port"};
    private final String[] saved = new String[PROPS.length];
    private final MockWebServer server = new MockWebServer();
    private byte[] recordBytes;
    /**
     * A real encoded image, so a downloaded or local copy decodes into a drawable for the list
     * item.
     */
    private byte[] png;

    @Before
    public void setUp() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.init();
        FileDownloaderInProcess.install(app, true);
        // An 800x600 RGB image, left at its default pixels; only its encoded bytes matter here.
        BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        png = out.toByteArray();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // proxied: the request line holds the whole URL (getPath() is then "/")
                String path = request.getRequestLine().split(" ")[1];
                // For record 31 the list returns a record file (type 0) and a PNG image (type 1).
                if (path.equals("http://api.example/api/Project/recordDatas")) {
                    return new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":["
                            + "{\"id\":1,\"recordId\":31,\"type\":0,\"url\":\"http://yun.example/rec/31.txt\"},"
                            + "{\"id\":2,\"recordId\":31,\"type\":1,\"url\":\"http://yun.example/img/31.png\"}]}");
                }
                // .txt paths get recordBytes and .png paths the image. If recordBytes was never
                // set, body is null and .txt also gets 404, which the download-failure test
                // depends on.
                byte[] body = path.endsWith(".txt") ? recordBytes : path.endsWith(".png") ? png : null;
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(new Buffer().write(body));
            }
        });
        server.start();
        // Saved before any change, including the proxy set just below.
        for (int i = 0; i < PROPS.length; i++) saved[i] = System.getProperty(PROPS[i]);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getPort());
    }

    @After
    public void tearDown() throws Exception {
        for (int i = 0; i < PROPS.length; i++) {
            if (saved[i] == null) System.clearProperty(PROPS[i]);
            else System.setProperty(PROPS[i], saved[i]);
        }
        server.shutdown();
    }

    @Test
    public void localRecordReplaysDataRowsAndListsItsImage() throws Exception {
        File file = writeRecord("local31", 2);
        // The image sits beside the record file; the table row that follows (type 1, table data
        // type 0) points to it by path.
        File image = new File(file.getParent(), "31.png");
        Files.write(image.toPath(), png);
        RecordFile row = new RecordFile();
        row.setRecordId(31);
        row.setType(1);
        row.setTableDataType(0);
        row.setFilePath(image.getPath());
        DaoUtilsStore.getInstance().getRecordFileDaoUtils().insert(row);

        PlaybackWorkActivity activity = start(2, 0, 31);
        // Rows written are depth/tip 0.5/1.2 and 1.0/2.4, then the dissipation row 1.5/3.6; the
        // stop row 1.5/0 adds no point, so three are drawn.
        await("three *D: rows drawn", () -> points(activity).size() == 3);
        assertEquals("[0.5/1.2, 1.0/2.4, 1.5/3.6]", points(activity).toString());
        assertEquals(3, activity.frictionChart.getData().getDataSets().get(0).getValues().size());
        // The readouts show the last drawn row: tip 3.6 and friction 30.
        assertEquals("3.6", activity.resistanceNumTv.getText().toString());
        assertEquals("30", activity.frictionNumTv.getText().toString());
        // The seek bar's first state follows the last drawn depth, 1.5.
        assertEquals(1.5f, activity.seekBar.getRangeSeekBarState()[0].value, 1e-6);
        await("local image shown", () -> imageShown(activity, 0));
    }

    @Test
    public void cloudRecordListsDownloadsAndReplays() throws Exception {
        recordBytes = Files.readAllBytes(writeRecord("cloud31", 1).toPath());

        PlaybackWorkActivity activity = start(1, 0, 31);
        await("downloaded rows drawn", () -> points(activity).size() == 3);
        assertEquals("[0.5/1.2, 1.0/2.4, 1.5/3.6]", points(activity).toString());
        assertEquals("3.6", activity.resistanceNumTv.getText().toString());
        assertEquals(1, activity.rvList.getAdapter().getItemCount());
        await("cloud image shown", () -> imageShown(activity, 0));
        String body = server.takeRequest().getBody().readUtf8();
        // The list request sends the record id as a string and asks for descending order.
        assertTrue(body, body.contains("\"recordId\":\"31\"") && body.contains("\"order\":\"desc\""));
    }

    @Test
    public void liveModeReplaysInitialFileThenDrawsLiveRowsAndImages() throws Exception {
        recordBytes = Files.readAllBytes(writeRecord("tcp31", 1).toPath());
        // Port 0 picks a free port; the oksocket properties point the screen's socket client at
        // it.
        ServerSocket tcp = new ServerSocket(0);
        System.setProperty("oksocket.host", "127.0.0.1");
        System.setProperty("oksocket.port", "" + tcp.getLocalPort());

        PlaybackWorkActivity activity = start(1, 2, 31);
        // Ten-second timeouts make a missing connection or frame fail the test instead of hanging
        // it.
        tcp.setSoTimeout(10000);
        Socket socket = tcp.accept();
        socket.setSoTimeout(10000);
        JsonObject login = readFrame(socket);
        assertEquals(1, login.get("opt").getAsInt());
        assertEquals("31", login.get("recordId").getAsString());
        // Project 7 and site 9 come from project() and site().
        assertEquals(7, login.get("projectId").getAsInt());
        assertEquals(9, login.get("siteId").getAsInt());
        OutputStream out = socket.getOutputStream();
        send(out, "{\"opt\":0,\"code\":200}");
        // After acceptance the screen sends opt 7, answered next with opt 8.
        assertEquals(7, readFrame(socket).get("opt").getAsInt());
        send(out, "{\"opt\":8,\"url\":\"http://yun.example/rec/tcp31.txt\",\"images\":[\"http://yun.example/img/t1.png\"]}");
        // arrives while the file is still being replayed: cached, then drawn after the file's rows
        send(out, live("2.0", "4.8"));
        await("file rows then cached live row", () -> points(activity).size() == 4);
        assertEquals("[0.5/1.2, 1.0/2.4, 1.5/3.6, 2.0/4.8]", points(activity).toString());

        send(out, live("2.5", "6.0"));
        send(out, "{\"opt\":6,\"url\":\"http://yun.example/img/t2.png\"}");
        await("live row drawn", () -> points(activity).size() == 5);
        // The tip readout and the seek bar follow the newest live row, 2.5/6.0.
        assertEquals("6.0", activity.resistanceNumTv.getText().toString());
        assertEquals(2.5f, activity.seekBar.getRangeSeekBarState()[0].value, 1e-6);
        // Image t1 arrives with opt 8 and t2 with opt 6, so two items are listed and each must
        // have a drawable.
        await("both images listed and shown", () -> activity.rvList.getAdapter().getItemCount() == 2
                && imageShown(activity, 0) && imageShown(activity, 1));
        socket.close();
        tcp.close();
    }

    @Test
    public void liveModeDrawsLiveRowsWhenTheFileDownloadFails() throws Exception {
        ServerSocket tcp = new ServerSocket(0);
        System.setProperty("oksocket.host", "127.0.0.1");
        System.setProperty("oksocket.port", "" + tcp.getLocalPort());

        // recordBytes is unset here, so the .txt download gets 404.
        PlaybackWorkActivity activity = start(1, 2, 31);
        tcp.setSoTimeout(10000);
        Socket socket = tcp.accept();
        // The login frame is read and not checked; the accept is sent, then the opt 7 frame is
        // read.
        readFrame(socket);
        OutputStream out = socket.getOutputStream();
        send(out, "{\"opt\":0,\"code\":200}");
        readFrame(socket);
        send(out, live("2.0", "4.8")); // cached while the file is awaited
        send(out, "{\"opt\":8,\"url\":\"http://yun.example/rec/gone.txt\",\"images\":[]}");
        // The failed download shows a toast. The cached row is then drawn, followed by the later
        // live row, so the chart holds only these two live points.
        await("download failed", () -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        send(out, live("2.5", "6.0"));
        await("cached and later live rows drawn", () -> points(activity).size() == 2);
        assertEquals("[2.0/4.8, 2.5/6.0]", points(activity).toString());
        socket.close();
        tcp.close();
    }

    @Test
    public void recordWithoutFilesShowsEmptyCharts() {
        // Record 32 has no table rows and type 2 is local, so there is nothing to replay. After
        // 500 ms of looper time both lists are empty and the screen is still open.
        PlaybackWorkActivity activity = start(2, 0, 32);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(points(activity).isEmpty());
        assertEquals(0, activity.rvList.getAdapter().getItemCount());
        assertFalse(activity.isFinishing());
    }

    private static ArrayList<SelectOptions> options() {
        // Tip resistance, side friction and depth columns; the same list goes to the header, every
        // row and the intent.
        return new ArrayList<>(Arrays.asList(new SelectOptions("锥尖阻力", "CTIP"),
                new SelectOptions("侧壁摩阻力", "FRIC"), new SelectOptions("深度", "DEPTH")));
    }

    private static Project project() {
        Project project = new Project();
        project.setId(7);
        project.setName("江边大桥");
        return project;
    }

    private static HoleSite site() {
        HoleSite site = new HoleSite();
        site.setId(9);
        site.setName("ZK1");
        site.setDepthMode(0);
        return site;
    }

    /** a record file as the work screen writes it: header, *D: rows around a dissipation mark, end row */
    private static File writeRecord(String name, int projectType) {
        // Writes the header, two coning rows, a raw dissipation START line stamped with the
        // current time in format3, one dissipation row and a stop row.
        File file = WorkFileUtils.getWorkFile(name);
        DeviceDemarcateParam param = new DeviceDemarcateParam();
        param.setProbeNumber("P01");
        WorkFileUtils.writeHeadToFile(file, project(), site(), new SelectOptions("静力触探", "CPT"), options(), param,
                new ProbeBleData(), "31", projectType, null, null);
        WorkFileUtils.writeConingData(file, options(), reading("0.5", "1.2", "10"));
        WorkFileUtils.writeConingData(file, options(), reading("1.0", "2.4", "20"));
        WorkFileUtils.writeData(file, "*消散START:," + WorkFileUtils.format3.format(System.currentTimeMillis()) + ",,,,,,,,\r\n");
        WorkFileUtils.writeDissipateData(file, options(), reading("1.5", "3.6", "30"));
        WorkFileUtils.writeStopData(file, options(), reading("1.5", "0", "0"));
        return file;
    }

    private static ProbeBleData reading(String depth, String tip, String friction) {
        ProbeBleData data = new ProbeBleData();
        data.setDepth(depth);
        data.setTipResistance(tip);
        data.setFriction(friction);
        return data;
    }

    private static String live(String depth, String tip) {
        JsonObject json = new JsonObject();
        json.addProperty("opt", 3);
        // The data field is a nested JSON string from Gson, with friction fixed at 40.
        json.addProperty("data", new Gson().toJson(reading(depth, tip, "40")));
        return json.toString();
    }

    private static PlaybackWorkActivity start(int type, int playbackModel, int recordId) {
        HoleSiteRecord record = new HoleSiteRecord();
        record.setId(recordId);
        // The same project, site and options as the written file; type and playbackModel choose
        // the source and whether to go live.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaybackWorkActivity.class)
                .putExtra("project", project()).putExtra("site", site()).putExtra("record", record)
                .putExtra("investigationType", new SelectOptions("静力触探", "CPT"))
                .putExtra("collectOptions", options()).putExtra("type", type).putExtra("playbackModel", playbackModel);
        return Robolectric.buildActivity(PlaybackWorkActivity.class, intent).setup().get();
    }

    /** the tip resistance chart's points as depth/value */
    private static ArrayList<String> points(PlaybackWorkActivity activity) {
        ArrayList<String> points = new ArrayList<>();
        for (com.github.mikephil.charting.data.Entry e : activity.resistanceChart.getData().getDataSets().get(0).getValues()) {
            points.add(e.getX() + "/" + e.getY());
        }
        return points;
    }

    private static boolean imageShown(PlaybackWorkActivity activity, int index) {
        // Only a view laid out at that position counts; an item not yet bound or off screen reads
        // as not shown.
        android.view.View item = activity.rvList.getLayoutManager().findViewByPosition(index);
        return item != null && ((ImageView) item.findViewById(R.id.iv_image)).getDrawable() != null;
    }

    /** background threads post to the paused main looper: run it until the condition holds (bounded) */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of 20 ms of looper time plus a 10 ms sleep. The condition is checked
        // once more so the assertion carries the message.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** 4-byte little-endian length, then the JSON body */
    private static void send(OutputStream out, String json) throws Exception {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        // For example, a 20-byte body becomes a 24-byte frame whose header bytes are 14 00 00 00.
        out.write(ByteBuffer.allocate(body.length + 4).order(ByteOrder.LITTLE_ENDIAN).putInt(body.length).put(body).array());
        out.flush();
    }

    private static JsonObject readFrame(Socket socket) throws Exception {
        // Waits until the 4-byte header is available; any exception while checking counts as not
        // ready.
        await("frame from the app", () -> {
            try {
                return socket.getInputStream().available() >= 4;
            } catch (Exception e) {
                return false;
            }
        });
        DataInputStream in = new DataInputStream(socket.getInputStream());
        byte[] head = new byte[4];
        in.readFully(head);
        // The header is decoded little-endian as the body length. readFully then blocks until the
        // whole body arrives or the socket times out.
        byte[] body = new byte[ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt()];
        in.readFully(body);
        return new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
