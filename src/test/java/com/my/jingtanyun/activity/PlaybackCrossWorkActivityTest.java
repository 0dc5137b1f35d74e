/*
 * Replays a vane shear record in the cross-plate playback screen from three sources. The first is
 * a local file tied to the record by a record-file table row. The second is a cloud record listed
 * and downloaded from the mock HTTP server. The third is live mode, where the screen logs in to a
 * TCP server, receives the file URL, replays it, and then draws live rows and images. Each record
 * is written with the work-file writer from five readings, of which the chart is expected to keep
 * angles 1.6, 3.0 and 10.0. freshDatabase, net, waitFor, read and send are statically imported
 * from CrossPlateWorkActivityTest.
 */
package com.my.jingtanyun.activity;

import static com.my.jingtanyun.activity.CrossPlateWorkActivityTest.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.github.mikephil.charting.data.Entry;
import com.my.jingtanyun.FileDownloaderInProcess;
import com.my.jingtanyun.MyApplication;
import com.my.jingtanyun.database.DaoUtilsStore;
import com.my.jingtanyun.model.*;
import com.my.jingtanyun.utils.WorkFileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.*;
import java.nio.file.Files;
import java.util.*;

import okhttp3.mockwebserver.*;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class PlaybackCrossWorkActivityTest {

    /**
     * Answers the record list and file downloads; tcp is the socket server that live mode connects
     * to.
     */
    private final MockWebServer http = new MockWebServer();
    private ServerSocket tcp;
    /**
     * Body for any .txt request; set by the tests that download a record.
     */
    private byte[] record;
    /**
     * Whatever net returned when setUp pointed the endpoints at the local servers; tearDown hands
     * it back to net.
     */
    private String[] old;

    @Before
    public void setUp() throws Exception {
        freshDatabase();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.init();
        FileDownloaderInProcess.install(app, true);
        // Matches on the request line, which under the proxy holds the full URL. The list endpoint
        // returns one record file (type 0) and one image (type 1). Any .txt request returns
        // record, and everything else, including the image, gets 404, so the image is listed but
        // not downloaded.
        http.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String line = request.getRequestLine(); // proxied: the whole URL
                if (line.contains("/api/Project/recordDatas")) {
                    return new MockResponse().setBody("{\"code\":200,\"data\":[{\"type\":0,\"url\":\"http://yun.example/rec/41.txt\"},"
                            + "{\"type\":1,\"url\":\"http://yun.example/img/41.jpg\"}]}");
                }
                return line.contains(".txt") ? new MockResponse().setBody(new Buffer().write(record)) : new MockResponse().setResponseCode(404);
            }
        });
        http.start();
        // Port 0 lets the system pick a free port.
        tcp = new ServerSocket(0);
        old = net("127.0.0.1", "" + http.getPort(), "127.0.0.1", "" + tcp.getLocalPort());
    }

    @After
    public void tearDown() throws Exception {
        net(old);
        http.shutdown();
        tcp.close();
    }

    @Test
    public void localRecordReplaysStepsOverOneAndListsImages() throws Exception {
        // The file is named K1_41_2 from the site name, record id and type, and the row inserted
        // next ties record 41 to local data.
        writeRecord(2);
        DaoUtilsStore.getInstance().getRecordFileDaoUtils().insert(new RecordFile(null, 0, 41, 1, 0, 0, null, null, null, 0, null));

        PlaybackCrossWorkActivity a = start(2, 0);
        waitFor("rows", () -> points(a).size() == 3);
        assertEquals("[1.6/2.0, 3.0/3.0, 10.0/4.0]", points(a).toString());
        // The readouts follow the last kept row, angle 10.00 and strength 4.000; 2.5 is the last
        // argument given to site().
        assertEquals("10.00/4.000/2.5", a.torsionAngleNumTv.getText() + "/" + a.cutAngleNumTv.getText() + "/" + a.plateDepthNumTv.getText());
        assertEquals(1, a.rvList.getAdapter().getItemCount());
    }

    @Test
    public void cloudRecordIsListedDownloadedAndReplayed() throws Exception {
        // Written under type 1's name, then served as the download body; the chart must match the
        // local case.
        record = Files.readAllBytes(writeRecord(1).toPath());
        PlaybackCrossWorkActivity a = start(1, 0);
        waitFor("rows", () -> points(a).size() == 3);
        assertEquals("[1.6/2.0, 3.0/3.0, 10.0/4.0]", points(a).toString());
        assertEquals(1, a.rvList.getAdapter().getItemCount());
        // The first recorded request is the list post, which carries the record id as a string.
        assertTrue(http.takeRequest().getBody().readUtf8().contains("\"recordId\":\"41\""));
    }

    @Test
    public void liveModeReplaysFileThenLiveRowsAndImages() throws Exception {
        record = Files.readAllBytes(writeRecord(1).toPath());
        PlaybackCrossWorkActivity a = start(1, 2);
        // Blocks until the screen connects; its first message is a login (opt 1) naming record 41
        // and site 21.
        Socket s = tcp.accept();
        String login = read(s);
        assertTrue(login, login.contains("\"opt\":1") && login.contains("\"recordId\":\"41\"") && login.contains("\"siteId\":21"));
        // opt 0 with code 200 accepts the login. The screen then sends opt 7, which is answered
        // with opt 8 giving the file URL and an image list.
        send(s, "{\"opt\":0,\"code\":200}");
        assertTrue(read(s).contains("\"opt\":7"));
        send(s, "{\"opt\":8,\"url\":\"http://yun.example/rec/41.txt\",\"images\":[\"http://yun.example/img/t1.jpg\"]}");
        send(s, live("12.00", "5.000")); // while the file replays: kept, drawn after the file's rows
        waitFor("rows", () -> points(a).size() == 4);
        assertEquals("[1.6/2.0, 3.0/3.0, 10.0/4.0, 12.0/5.0]", points(a).toString());
        send(s, live("15.00", "6.000"));
        // opt 6 adds a second image to the list; the wait covers both the fifth point and the two
        // images.
        send(s, "{\"opt\":6,\"url\":\"http://yun.example/img/t2.jpg\"}");
        waitFor("live", () -> points(a).size() == 5 && a.rvList.getAdapter().getItemCount() == 2);
        // After live rows arrive, the readouts follow the newest one.
        assertEquals("15.00/6.000", a.torsionAngleNumTv.getText() + "/" + a.cutAngleNumTv.getText());
        s.close();
    }

    @Test
    public void refusedLoginShowsServerMessage() throws Exception {
        start(1, 2);
        Socket s = tcp.accept();
        assertTrue(read(s).contains("\"opt\":1"));
        // A refused login (code 500) is reported by toasting the server's msg.
        send(s, "{\"opt\":0,\"code\":500,\"msg\":\"记录不存在\"}");
        waitFor("toast", () -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        s.close();
    }

    private static HoleSite site() {
        // Site 21, named K1; the name starts the record file name.
        return new HoleSite(null, 21, "K1", 0.0, 0, 2.5);
    }

    private static Project project() {
        Project project = new Project();
        project.setId(11);
        return project;
    }

    /** a vane shear record as the work screen writes it; the 2nd and 4th rows step the angle by 1 or less */
    private static File writeRecord(int type) {
        // Names the file K1_41_<type>, so local and cloud records get different files.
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
        return data;
    }

    private static String live(String angle, String strength) {
        // The data field is itself a JSON string, so its quotes are escaped once for the outer
        // JSON and once more for Java.
        return "{\"opt\":3,\"data\":\"{\\\"twistAngle\\\":\\\"" + angle + "\\\",\\\"shearStrength\\\":\\\"" + strength + "\\\"}\"}";
    }

    private static PlaybackCrossWorkActivity start(int type, int playbackModel) {
        HoleSiteRecord record = new HoleSiteRecord();
        // Id 41 is what the list request and the socket login carry.
        record.setId(41);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaybackCrossWorkActivity.class)
                .putExtra("project", project()).putExtra("site", site()).putExtra("record", record)
                .putExtra("investigationType", new SelectOptions("十字板剪切", "VST")).putExtra("collectOptions", new ArrayList<SelectOptions>())
                .putExtra("type", type).putExtra("playbackModel", playbackModel);
        return Robolectric.buildActivity(PlaybackCrossWorkActivity.class, intent).setup().get();
    }

    /** the chart's points as angle/strength */
    private static List<String> points(PlaybackCrossWorkActivity a) {
        List<String> points = new ArrayList<>();
        // Reads only the first data set, which these tests treat as the angle/strength line.
        for (Entry e : a.crossPlateChart.getData().getDataSets().get(0).getValues()) points.add(e.getX() + "/" + e.getY());
        return points;
    }
}
