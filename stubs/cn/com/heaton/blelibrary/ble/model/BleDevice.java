/*
 * Stand-in for the BLE library's BleDevice (cn.com.heaton.blelibrary, not served by a Maven registry).
 * A device found by a scan: name, address and connection state.
 */
package cn.com.heaton.blelibrary.ble.model;

public class BleDevice {
    public static final int DISCONNECT = 0;
    public static final int CONNECTED = 2;

    private final String bleAddress;
    private final String bleName;
    private volatile int connectionState = DISCONNECT;

    public BleDevice(String bleAddress, String bleName) {
        this.bleAddress = bleAddress;
        this.bleName = bleName;
    }

    public String getBleAddress() {
        return bleAddress;
    }

    public String getBleName() {
        return bleName;
    }

    public void setConnectionState(int state) {
        connectionState = state;
    }

    public boolean isConnected() {
        return connectionState == CONNECTED;
    }

    public boolean isDisconnected() {
        return connectionState == DISCONNECT;
    }
}
