/*
 * Drives the help screen end to end under Robolectric. It opens the screen from the home screen's
 * help button, narrows the help list with a search term, and restores the full list with an empty
 * search. It then sends feedback through a dialog to a MockWebServer, which is reached through the
 * JVM's http proxy properties, so the recorded request line carries the full URL. The empty-text
 * check runs before any text is entered, and the server starts only after the search steps, so
 * exactly one request is expected.
 */
package com.my.jingtanyun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.my.jingtanyun.R;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HelpAndFeedbackActivityTest {

    /**
     * One server per test instance. tearDown shuts it down and clears the proxy properties, so
     * later tests don't route to a closed port.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    /**
     * Advances the paused main looper's clock by 600 ms, running anything posted with a delay up
     * to then.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void searchAndFeedbackFromHome() throws Exception {
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        home.findViewById(R.id.help_btn).performClick();
        // Replays the intent the help button recorded, so the help screen gets the same extras the
        // home screen passed.
        HelpAndFeedbackActivity help = Robolectric.buildActivity(HelpAndFeedbackActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // With no filter the adapter holds every entry of the resource array; the cleared search
        // must return to this count.
        int all = help.getResources().getStringArray(R.array.help_entries).length;
        assertEquals(all, help.rvList.getAdapter().getItemCount());

        // This term matches exactly one help entry.
        help.edSearch.setText("回放");
        help.tvSearch.performClick();
        assertEquals(1, help.rvList.getAdapter().getItemCount());
        // Lets delayed work posted by the search run before the text is cleared.
        idle();
        help.edSearch.setText("");
        help.tvSearch.performClick();
        assertEquals(all, help.rvList.getAdapter().getItemCount());

        // The single queued answer is what the feedback post receives; its msg is the toast the
        // test waits for.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"感谢您的反馈\"}"));
        server.start();
        // Requests for the cloud host go to the proxy, which is this local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        idle();
        help.findViewById(R.id.feedback).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // An empty submission is refused with a toast, and the dialog stays open for another try.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.ed_feedback)).setText("曲线不清楚");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits up to five seconds; a null request here means nothing was posted, and the next
        // line fails.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST http://api.example/api/User/feedback HTTP/1.1", request.getRequestLine());
        assertEquals("{\"content\":\"曲线不清楚\"}", request.getBody().readUtf8());
        // The answer comes back off the main thread and is posted to the looper. Each round sleeps
        // 20 ms of real time, then runs 20 ms of looper time, for at most 100 rounds.
        for (int i = 0; i < 100 && !"感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // Only the non-empty submission reached the server.
        assertEquals(1, server.getRequestCount());
    }
}
