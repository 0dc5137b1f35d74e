/*
 * Stand-in for the BLE library's connect callback (cn.com.heaton.blelibrary, not served by a Maven registry).
 * Called on the main thread when the device connects or disconnects (see isConnected()/isDisconnected()).
 */
package cn.com.heaton.blelibrary.ble.callback;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

public abstract class BleConnectCallback {
    public abstract void onConnectionChanged(BleDevice device);
}
