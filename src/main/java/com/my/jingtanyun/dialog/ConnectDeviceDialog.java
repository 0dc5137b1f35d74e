/*
 * Finds and connects a BLE probe through the Ble singleton. show() starts a scan, and the first
 * device reported while no connection is in progress gets connected. Once notifications are
 * enabled, the probe's name is stored on MyApplication and the dialog closes. Notification bytes
 * are posted on RxBus as BleDataBean, and a disconnect posts the BleDevice itself.
 */
package com.my.jingtanyun.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.my.jingtanyun.MyApplication;
import com.my.jingtanyun.R;
import com.my.jingtanyun.model.BleDataBean;
import com.my.jingtanyun.utils.RxBus;

import cn.com.heaton.blelibrary.ble.Ble;
import cn.com.heaton.blelibrary.ble.callback.BleConnectCallback;
import cn.com.heaton.blelibrary.ble.callback.BleNotifyCallback;
import cn.com.heaton.blelibrary.ble.callback.BleScanCallback;
import cn.com.heaton.blelibrary.ble.model.BleDevice;

/**
 * 连接探头: 显示时搜索, 连接搜到的探头并打开通知; 通知数据发 BleDataBean, 断开发 BleDevice (RxBus)
 */
public class ConnectDeviceDialog extends Dialog {
    private TextView contentTv;
    private TextView stateTv;
    /**
     * Set when a connection attempt starts and cleared only in onNotifySuccess. While it is set,
     * scan() and further scan results are ignored.
     */
    private boolean connecting;

    public ConnectDeviceDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_connect_device);
        contentTv = findViewById(R.id.content_tv);
        stateTv = findViewById(R.id.state_tv);
        findViewById(R.id.search_btn).setOnClickListener(v -> scan());
        findViewById(R.id.cancel_btn).setOnClickListener(v -> dismiss());
    }

    public void setContentTv(String text) {
        contentTv.setText(text);
    }

    @Override
    public void show() {
        super.show();
        scan();
    }

    private void scan() {
        if (connecting) return;
        stateTv.setText("正在搜索探头...");
        Ble.getInstance().startScan(new BleScanCallback() {
            @Override
            public void onLeScan(BleDevice device) {
                // No name filtering happens here, so whichever device is reported first while idle
                // is the one connected.
                if (!connecting) connect(device);
            }

            @Override
            public void onStop() {
                // The not-found message appears only when the scan ended without starting a
                // connection.
                if (!connecting) stateTv.setText("未找到探头");
            }
        });
    }

    private void connect(BleDevice device) {
        connecting = true;
        stateTv.setText("正在连接 " + device.getBleName());
        Ble.getInstance().connect(device, new BleConnectCallback() {
            @Override
            public void onConnectionChanged(BleDevice device) {
                if (device.isConnected()) {
                    // Notifications are enabled only after the link reports connected, since the
                    // data subscription needs a live connection.
                    enableNotify(device);
                } else if (device.isDisconnected()) {
                    RxBus.getInstance().send(device);
                }
            }
        });
    }

    private void enableNotify(BleDevice device) {
        Ble.getInstance().enableNotify(device, true, new BleNotifyCallback() {
            @Override
            public void onNotifySuccess(BleDevice device) {
                // Runs once notifications are active; the device name becomes the application-wide
                // probe number before the dialog closes.
                MyApplication.getInstance().probeNumber = device.getBleName();
                connecting = false;
                dismiss();
            }

            @Override
            public void onChanged(BleDevice device, byte[] data) {
                // Each packet is wrapped as-is in a BleDataBean; no parsing is done here.
                RxBus.getInstance().send(new BleDataBean(data));
            }
        });
    }
}
