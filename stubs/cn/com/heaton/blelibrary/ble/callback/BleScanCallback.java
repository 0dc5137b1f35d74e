/*
 * Stand-in for the BLE library's scan callback (cn.com.heaton.blelibrary, not served by a Maven registry).
 * Called on the main thread: each device found, then the end of the scan.
 */
package cn.com.heaton.blelibrary.ble.callback;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

public abstract class BleScanCallback {
    public abstract void onLeScan(BleDevice device);

    public void onStop() {
    }
}
