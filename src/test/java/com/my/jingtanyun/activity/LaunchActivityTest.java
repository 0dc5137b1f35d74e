/*
 * Covers the launch screen's paths. On first start the agreement dialog appears; accepting it asks
 * for permissions and opens home, and rejecting it exits the process. With the agreement and a
 * login already saved, the screen posts a login to the mock server. On success it stores the
 * returned settings and token, then opens home. On refusal it clears the saved credentials and
 * opens the login screen. serve prepares each login case: the queued answer, the proxy properties
 * and the saved preferences. launch builds the screen and runs its opening animation, idleUntil
 * polls the looper, and lastStarted reads the started screens.
 */
package com.my.jingtanyun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.my.jingtanyun.AppRunner;
import com.my.jingtanyun.R;
import com.my.jingtanyun.dialog.AgreementDialog;
import com.my.jingtanyun.model.DeviceDemarcateParam;
import com.my.jingtanyun.model.DisplaySetting;
import com.my.jingtanyun.model.OtherParam;
import com.my.jingtanyun.utils.CommonUtils;
import com.my.jingtanyun.utils.StorageCustomerInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The launch job, through LaunchActivity: agreement, permissions, auto-login with the saved login. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    /**
     * Context for every read and write of the preference store and the settings models.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    @Test
    public void firstStartShowsAgreementThenAcceptGrantsAndOpensHome() {
        LaunchActivity launch = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog && dialog.isShowing());

        dialog.findViewById(R.id.accept_btn).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(launch).getLastRequestedPermission();
        assertEquals(998, request.requestCode);
        // Answers the request by hand. A new int array is all zeros, which is PERMISSION_GRANTED
        // for each requested permission.
        launch.onRequestPermissionsResult(998, request.requestedPermissions, new int[request.requestedPermissions.length]);

        assertEquals(HomeNewActivity.class.getName(), lastStarted(launch));
        assertTrue(launch.isFinishing());
        // Accepting stores this flag. serve sets the same key to true, so those launches skip the
        // dialog.
        assertTrue(StorageCustomerInfo.getBooleanInfo("agreement_100", app));
    }

    @Test
    public void rejectEndsTheApp() {
        LaunchActivity launch = launch();
        SecurityManager old = System.getSecurityManager();
        // Rejecting ends the process through System.exit. This manager vetoes only exit, turning
        // it into a SecurityException the test can catch. checkPermission allows everything else,
        // including restoring the old manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.reject_btn).performClick();
            // Reached only if the click returned normally, so no exit was attempted.
            throw new AssertionError("reject did not end the app");
        } catch (SecurityException e) {
            // The exit must use status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally, so a failed assertion doesn't leave exit blocked for later
            // tests.
            System.setSecurityManager(old);
        }
        // No screen was started after the rejection.
        assertNull(shadowOf(launch).getNextStartedActivity());
    }

    @Test
    public void savedLoginStoresTheReturnedSettingsAndOpensHome() throws Exception {
        serve("{\"code\":200,\"msg\":\"ok\",\"data\":{\"token\":\"tk1\",\"lastAppVersionInfo\":{\"code\":100},"
                + "\"setting\":{\"deviceDemarcateParam\":[{\"probeNumber\":\"P0007\",\"tipResistanceCoef\":0.01}],"
                + "\"otherParam\":{\"depthPerTurn\":0.25,\"anglePerTurn\":360,\"torqueCoef\":0.01,\"vaneDiameter\":0.05,"
                + "\"vaneHeight\":0.1,\"axisAngleCoef\":0.01},\"displaySetting\":{\"acquisitionFrequency\":500,\"taperProgressMax\":12}}}}");
        LaunchActivity launch = launch();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(request.getRequestLine(), request.getRequestLine().startsWith("POST http://api.example/api/User/login"));
        String body = request.getBody().readUtf8();
        // The body holds the saved phone number and the MD5 hash of the password, never the plain
        // text.
        assertTrue(body, body.contains("\"username\":\"13800000000\"") && body.contains(CommonUtils.Md5("secret")));
        // The login round trip finishes off the main thread, so the looper is polled until home
        // starts.
        idleUntil(() -> HomeNewActivity.class.getName().equals(lastStarted(launch)));

        assertEquals(0.01, DeviceDemarcateParam.getDemarcateParam(app, "P0007", null).getTipResistanceCoef(), 1e-9);
        assertEquals(0.25, OtherParam.getOtherParam().getDepthPerTurn(), 1e-9);
        assertEquals(12f, DisplaySetting.getDisplaySetting().getTaperProgressMax(), 1e-6);
        assertEquals(500, (int) DisplaySetting.getDisplaySetting().getAcquisitionFrequency());
        assertEquals("tk1", StorageCustomerInfo.getInfo("tokenId", app));
    }

    @Test
    public void refusedLoginClearsTheSavedLoginAndOpensLogin() {
        // Any code other than 200 counts as a refusal, and its msg is shown as a toast.
        serve("{\"code\":500,\"msg\":\"密码错误\"}");
        LaunchActivity launch = launch();
        idleUntil(() -> LoginNewActivity.class.getName().equals(lastStarted(launch)));

        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // Both saved credentials are removed, so the next start won't send them again.
        assertNull(StorageCustomerInfo.getInfo("phoneNum", app));
        assertNull(StorageCustomerInfo.getInfo("passwd", app));
    }

    @Test
    public void loginKeepsOnlyThePasswordHashWhichTheNextStartSends() throws Exception {
        // Two answers are queued: the first for the login screen's request, the second for the
        // launch that follows.
        serve("{\"code\":200,\"data\":{\"token\":\"tk1\"}}");
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":{\"token\":\"tk2\"}}")); // no version info
        // Removing the stored password first shows that the login screen writes it.
        StorageCustomerInfo.removeKey("passwd", app);
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ed_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.ed_password)).setText("secret");
        login.findViewById(R.id.login_btn).performClick();
        idleUntil(login::isFinishing);
        // all screens share one queue of started screens: take the login's home before the launch's is awaited
        assertEquals(HomeNewActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Only the hash is kept.
        assertEquals(CommonUtils.Md5("secret"), StorageCustomerInfo.getInfo("passwd", app));
        // Keeps the login screen's body to compare with what the next start sends.
        String sent = server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8();

        LaunchActivity launch = launch();
        idleUntil(() -> HomeNewActivity.class.getName().equals(lastStarted(launch)));
        // The launch resends exactly the same body the login screen built.
        assertEquals(sent, server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        assertEquals("tk2", StorageCustomerInfo.getInfo("tokenId", app));
    }

    @Test
    public void newerServerVersionStillOpensHome() {
        // With version code 101 the screen shows a toast asking for an update, yet still opens
        // home.
        serve("{\"code\":200,\"data\":{\"token\":\"tk1\",\"lastAppVersionInfo\":{\"code\":101}}}");
        LaunchActivity launch = launch();
        idleUntil(() -> HomeNewActivity.class.getName().equals(lastStarted(launch)));
        assertEquals("发现新版本,请更新", ShadowToast.getTextOfLatestToast());
    }

    /** The cloud host is reached through the standard proxy settings, here this machine's test server. */
    private void serve(String loginAnswer) {
        // Queued before the launch, so this is the answer to the screen's login request.
        server.enqueue(new MockResponse().setBody(loginAnswer));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // With the agreement marked accepted, the launch goes straight to the saved-login path.
        StorageCustomerInfo.putInfo(app, "agreement_100", true);
        StorageCustomerInfo.putInfo(app, "phoneNum", "13800000000");
        StorageCustomerInfo.putInfo(app, "passwd", CommonUtils.Md5("secret")); // what a login keeps
    }

    private LaunchActivity launch() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Twelve rounds of 100 ms give 1.2 s of looper time, past the animation's end.
        for (int i = 0; i < 12; i++) { // the launch image's animation lasts a second
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AppRunner.frame(launch.getWindow().getDecorView());
        }
        return launch;
    }

    private static void idleUntil(BooleanSupplier done) {
        // Polls at most 200 rounds. Each round sleeps 20 ms of real time, then runs 20 ms of
        // looper time, about four seconds in all, and then fails with "timed out".
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 200);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The screen started last (the permission request goes to the system, not to a screen). */
    private static String lastStarted(LaunchActivity launch) {
        // Pulls intents from the started-activity queue and discards those without a component. It
        // returns the class name of the first intent that has one, or null when the queue runs
        // out. Each read consumes what it pulls, so later polls see only new starts.
        for (Intent i; (i = shadowOf(launch).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) return i.getComponent().getClassName();
        }
        return null;
    }
}
