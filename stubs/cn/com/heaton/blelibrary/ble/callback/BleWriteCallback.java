/*
 * Stand-in for the BLE library's write callback (cn.com.heaton.blelibrary, not served by a Maven registry).
 * Called on the main thread once the bytes are written.
 */
package cn.com.heaton.blelibrary.ble.callback;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

public abstract class BleWriteCallback {
    public abstract void onWriteSuccess(BleDevice device, byte[] data);
}
