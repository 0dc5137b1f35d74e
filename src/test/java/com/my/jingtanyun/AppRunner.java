package com.my.jingtanyun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.my.jingtanyun.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/**
 * Starts the app as a person would, with Robolectric as its host: LaunchActivity first, then the
 * actions of -Dapp.actions (comma separated), following every activity the app starts; prints the
 * view tree of the screen reached and writes a screenshot to -Dapp.shot.
 * Actions: wait | grant (answer the pending permission request with "allowed") | back |
 * click:ID (a view of the top dialog, else of the screen) | type:ID=TEXT.
 * Not part of the suite (surefire's default includes don't match the name):
 *   mvn -q test -Dtest=AppRunner -Dapp.actions=wait,click:accept_btn,grant,wait
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
    private Activity top;

    @Test
    public void run() throws Exception {
        top = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        idle();
        for (String action : System.getProperty("app.actions", "").split(",")) {
            if (!action.trim().isEmpty()) act(action.trim());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
        System.out.println("[app] screen: " + top.getClass().getSimpleName() + (top.isFinishing() ? " (finishing)" : ""));
        System.out.println("[app] toast: " + ShadowToast.getTextOfLatestToast());
        dump(root, "");
        Screenshots.render(root, new File(System.getProperty("app.shot", "target/app.png")));
    }

    private void act(String action) {
        System.out.println("[app] " + action);
        String[] a = action.split(":", 2);
        switch (a[0]) {
            case "wait":
                break;
            case "grant":
                String[] permissions = shadowOf(top).getLastRequestedPermission().requestedPermissions;
                int[] results = new int[permissions.length]; // all PackageManager.PERMISSION_GRANTED
                shadowOf(top.getApplication()).grantPermissions(permissions);
                top.onRequestPermissionsResult(shadowOf(top).getLastRequestedPermission().requestCode, permissions, results);
                break;
            case "back":
                top.onBackPressed();
                break;
            case "click":
                find(a[1]).performClick();
                break;
            case "type":
                String[] kv = a[1].split("=", 2);
                ((TextView) find(kv[0])).setText(kv[1]);
                break;
            default:
                System.out.println("[app] unknown action " + action);
        }
        idle();
    }

    private View find(String idName) {
        int id = top.getResources().getIdentifier(idName, "id", top.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        return v != null ? v : top.findViewById(id);
    }

    /** Runs the main looper for a while, then follows the activity the app started, if any. */
    private void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            frame(top.getWindow().getDecorView());
            try {
                Thread.sleep(20); // background work (network, probe) answers on the main looper
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        Intent next = shadowOf(top).getNextStartedActivity();
        if (next != null && next.getComponent() == null) {
            System.out.println("[app] system: " + next.getAction()); // e.g. the permission request, answered by 'grant'
        } else if (next != null) {
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("[app] -> " + cls.getSimpleName());
                top = Robolectric.buildActivity(cls, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            idle();
        }
    }

    /** Advances view animations as a drawn frame would (Robolectric has no display that draws). */
    public static void frame(View v) {
        if (v.getAnimation() != null) {
            v.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) frame(((ViewGroup) v).getChildAt(i));
        }
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() != View.NO_ID && v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println("[app] " + indent + v.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
