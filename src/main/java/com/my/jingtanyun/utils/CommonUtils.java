/*
 * Small shared helpers: an MD5 hex digest, a timestamp for file names and a click debounce.
 */
package com.my.jingtanyun.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtils {

    public static SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static long lastClickTime;

    public static String Md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            // %032x restores the leading zeros BigInteger drops, so the hash is always 32 hex
            // digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 当前时间, 用于文件名
     */
    public static String getTime() {
        // A new formatter is built per call, so concurrent callers never share one.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /**
     * 500毫秒内的重复点击
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // A rejected click does not move lastClickTime, so the 500 ms window counts from the last
        // accepted click. The first call compares against 0 and passes.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
