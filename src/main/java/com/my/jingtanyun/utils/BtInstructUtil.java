/*
 * Converts a hex command to bytes and writes it over BLE to a connected device.
 */
package com.my.jingtanyun.utils;

import java.util.List;

import cn.com.heaton.blelibrary.ble.Ble;
import cn.com.heaton.blelibrary.ble.callback.BleWriteCallback;
import cn.com.heaton.blelibrary.ble.model.BleDevice;

/**
 * 向已连接的探头发送指令
 */
public class BtInstructUtil {

    /**
     * @param hex 十六进制指令, 如 "2330310D"; 没有已连接的探头时不发送
     */
    public static void sendInputInstruct(String hex) {
        List<BleDevice> devices = Ble.getInstance().getConnectedDevices();
        if (devices.isEmpty()) return;
        // Two hex digits per byte: "2330310D" gives 0x23 0x30 0x31 0x0D. An odd last digit is
        // dropped.
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        // Only the first device in the connected list gets the command.
        Ble.getInstance().write(devices.get(0), data, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(BleDevice device, byte[] data) {
            }
        });
    }
}
