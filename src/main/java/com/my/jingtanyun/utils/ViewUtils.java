/*
 * Toast and screen-closing helpers for Activities.
 */
package com.my.jingtanyun.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class ViewUtils {

    /**
     * @param duration 显示时长(毫秒), 超过2秒用长提示
     */
    public static void makeToast(Context context, String msg, int duration) {
        // Milliseconds map to the two Toast lengths: 3000 gives long, 2000 gives short.
        Toast.makeText(context, msg, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * 跳转后结束当前界面
     */
    public static void overridePendingTransitionComeFinish(Activity activity) {
        // Uses the built-in fade animations for the closing transition.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        activity.finish();
    }
}
