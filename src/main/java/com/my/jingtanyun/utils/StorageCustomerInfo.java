/*
 * Reads and writes string and boolean values in one private preferences file.
 */
package com.my.jingtanyun.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的用户信息与设置 (SharedPreferences)
 */
public class StorageCustomerInfo {

    private static final String NAME = "customer_info";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putInfo(Context context, String key, String value) {
        // apply saves in the background. The new value can be read at once from the same
        // preferences.
        sp(context).edit().putString(key, value).apply();
    }

    public static void putInfo(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static String getInfo(String key, Context context) {
        return sp(context).getString(key, null);
    }

    public static Boolean getBooleanInfo(String key, Context context) {
        SharedPreferences sp = sp(context);
        // Returns null when the key was never stored, so callers can tell "unset" from false.
        return sp.contains(key) ? sp.getBoolean(key, false) : null;
    }

    public static void removeKey(String key, Context context) {
        sp(context).edit().remove(key).apply();
    }
}
