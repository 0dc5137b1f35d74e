/*
 * Stand-in for OkSocket's SocketActionAdapter (OkSocket is not served by a Maven registry).
 * The connection's callbacks, all empty; they are called on the Android main thread.
 */
package com.xuhao.didi.socket.client.sdk.client.action;

import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

public abstract class SocketActionAdapter {
    public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
    }

    /** e is null after disconnect(), the failure otherwise. */
    public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
    }

    public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
    }

    public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {
    }
}
