/*
 * Wraps one frame's byte array; the constructor keeps the array it is given, and the getter
 * returns that same array.
 */
package com.my.jingtanyun.model;

/**
 * 蓝牙通知收到的一帧数据
 */
public class BleDataBean {
    private byte[] bleData;

    public BleDataBean(byte[] bleData) {
        this.bleData = bleData;
    }

    public byte[] getBleData() {
        return bleData;
    }
}
