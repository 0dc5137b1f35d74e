/*
 * Hex command strings in the form BtInstructUtil.sendInputInstruct converts to bytes.
 */
package com.my.jingtanyun.utils;

public class Constant {
    /**
     * 静探取数指令 "#01\r"
     */
    public static final String sendProbeInstruct = "2330310D";
    /**
     * 十字板取数指令 "#02\r"
     */
    public static final String CROSS_PLATE_INSTRUCT = "2330320D";
}
