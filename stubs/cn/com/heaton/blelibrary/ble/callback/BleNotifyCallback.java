/*
 * Stand-in for the BLE library's notify callback (cn.com.heaton.blelibrary, not served by a Maven registry).
 * Called on the main thread: notify enabled, then each notification's bytes.
 */
package cn.com.heaton.blelibrary.ble.callback;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

public abstract class BleNotifyCallback {
    public abstract void onChanged(BleDevice device, byte[] data);

    public void onNotifySuccess(BleDevice device) {
    }
}
