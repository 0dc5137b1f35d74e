/*
 * Reads this app's own package info to report its version code and version name.
 */
package com.my.jingtanyun.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * Flag 0 asks for no extra data. The app's own package is always installed, so the checked
     * lookup failure is rethrown unchecked.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 版本号 versionCode
     */
    public static int versionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    /**
     * 版本名 versionName, 如 1.0.0
     */
    public static String versionName(Context context) {
        return packageInfo(context).versionName;
    }
}
