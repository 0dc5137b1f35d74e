/*
 * Holds the HTTP OK status as a shared constant.
 */
package com.my.jingtanyun.utils;

public class HttpUrlUtils {
    public static final int HTTP_200 = 200;
}
