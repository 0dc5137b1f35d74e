/*
 * Resolves app-private storage folders and creates them when needed.
 */
package com.my.jingtanyun.utils;

import android.content.Context;

import com.my.jingtanyun.MyApplication;

import java.io.File;

public class FileUtils {

    /**
     * 应用外部存储下的子目录, 不存在则创建
     */
    public static String getAppExternalFilePath(Context context, String subDir) {
        // Null when external storage is unavailable, so the same subfolder under internal files is
        // used instead.
        File dir = context.getExternalFilesDir(subDir);
        if (dir == null) {
            dir = new File(context.getFilesDir(), subDir);
        }
        dir.mkdirs();
        return dir.getPath();
    }

    public static String getAppExternalCachePath(Context context) {
        // Same fallback for the cache folder: external first, internal cache otherwise.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return dir.getPath();
    }

    /**
     * 拍照图片保存目录
     */
    public static String getAppExternalStorageDirectory() {
        // Uses the application instance as context, so no Activity is needed.
        return getAppExternalFilePath(MyApplication.getInstance(), "images");
    }
}
