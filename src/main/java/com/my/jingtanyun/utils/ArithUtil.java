/*
 * Both strings are parsed as BigDecimal, so null or non-numeric input throws; toPlainString writes
 * 1E+3 as 1000.
 */
package com.my.jingtanyun.utils;

import java.math.BigDecimal;

/** 字符串数值的精确加减 */
public class ArithUtil {

    public static String add(String v1, String v2) {
        return new BigDecimal(v1).add(new BigDecimal(v2)).toPlainString();
    }

    public static String sub(String v1, String v2) {
        return new BigDecimal(v1).subtract(new BigDecimal(v2)).toPlainString();
    }
}
