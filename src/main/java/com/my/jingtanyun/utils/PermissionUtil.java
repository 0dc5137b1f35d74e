/*
 * Requests runtime permissions from an Activity. Results arrive in that Activity's
 * onRequestPermissionsResult with the matching request code.
 */
package com.my.jingtanyun.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {

    public static final int REQUEST_ALL = 998;
    public static final int REQUEST_CAMERA = 105;

    /**
     * Location, camera and storage permissions, requested together by ALL even when some are
     * already granted.
     */
    private static final String[] ALL_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 申请应用需要的全部权限, 结果回调 onRequestPermissionsResult(998)
     */
    public static void ALL(Activity activity) {
        ActivityCompat.requestPermissions(activity, ALL_PERMISSIONS, REQUEST_ALL);
    }

    /**
     * 已有相机权限返回true, 否则申请(105)并返回false
     */
    public static boolean CAMERA(Activity activity) {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            // At the first missing permission, both are requested. For example, camera granted but
            // storage denied still asks for both. False means the caller waits for the 105 result.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CAMERA);
                return false;
            }
        }
        return true;
    }
}
