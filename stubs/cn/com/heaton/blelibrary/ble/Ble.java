/*
 * Stand-in for the BLE library's entry point cn.com.heaton.blelibrary.ble.Ble (not served by a Maven
 * registry), with a stand-in probe instead of a radio. All callbacks are posted to the main thread.
 * The probe: system property "probe.frames" = path of a text file of frames; "probe.name" = its name
 * (default "P0001"). A scan finds it only when that file exists (no file: the scan finds nothing).
 * After connect, each write() makes it answer with the file's next line (ASCII bytes, no line end) as
 * a notification (heard only with notify enabled); each connect starts again from the first line; when
 * the lines run out it answers nothing more.
 */
package cn.com.heaton.blelibrary.ble;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import cn.com.heaton.blelibrary.ble.callback.BleConnectCallback;
import cn.com.heaton.blelibrary.ble.callback.BleNotifyCallback;
import cn.com.heaton.blelibrary.ble.callback.BleScanCallback;
import cn.com.heaton.blelibrary.ble.callback.BleWriteCallback;
import cn.com.heaton.blelibrary.ble.model.BleDevice;

public class Ble {
    private static final Ble instance = new Ble();

    private BleDevice connected;
    private BleConnectCallback connectCallback;
    private BleNotifyCallback notifyCallback;
    private final List<String> frames = new ArrayList<>();
    private int next;

    public static Ble getInstance() {
        return instance;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void startScan(BleScanCallback callback) {
        String path = System.getProperty("probe.frames");
        if (path != null && new File(path).isFile()) {
            BleDevice device = new BleDevice("00:00:00:00:00:01", System.getProperty("probe.name", "P0001"));
            post(() -> callback.onLeScan(device));
        }
        post(callback::onStop);
    }

    public synchronized void connect(BleDevice device, BleConnectCallback callback) {
        if (connected != null) return;
        frames.clear();
        next = 0;
        try (BufferedReader reader = new BufferedReader(new FileReader(System.getProperty("probe.frames")))) {
            for (String line; (line = reader.readLine()) != null; ) frames.add(line);
        } catch (IOException e) {
            e.printStackTrace(); // the probe then answers nothing
        }
        connected = device;
        connectCallback = callback;
        device.setConnectionState(BleDevice.CONNECTED);
        post(() -> callback.onConnectionChanged(device));
    }

    public synchronized void disconnect(BleDevice device) {
        if (device != connected) return;
        BleConnectCallback callback = connectCallback;
        connected = null;
        connectCallback = null;
        notifyCallback = null;
        device.setConnectionState(BleDevice.DISCONNECT);
        post(() -> callback.onConnectionChanged(device));
    }

    public synchronized void enableNotify(BleDevice device, boolean enable, BleNotifyCallback callback) {
        if (device != connected) return;
        notifyCallback = enable ? callback : null;
        if (enable) post(() -> callback.onNotifySuccess(device));
    }

    /** False when the device is not connected. */
    public synchronized boolean write(BleDevice device, byte[] data, BleWriteCallback callback) {
        if (device != connected) return false;
        post(() -> callback.onWriteSuccess(device, data));
        BleNotifyCallback notify = notifyCallback;
        if (next < frames.size()) {
            byte[] answer = frames.get(next++).getBytes(StandardCharsets.US_ASCII);
            if (notify != null) post(() -> notify.onChanged(device, answer));
        }
        return true;
    }

    public synchronized List<BleDevice> getConnectedDevices() {
        List<BleDevice> list = new ArrayList<>();
        if (connected != null) list.add(connected);
        return list;
    }
}
