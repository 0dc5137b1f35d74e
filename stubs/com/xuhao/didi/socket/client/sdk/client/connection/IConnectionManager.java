/*
 * Stand-in for OkSocket's IConnectionManager (OkSocket is not served by a Maven registry).
 * One TCP connection; OkSocket.open gives it.
 */
package com.xuhao.didi.socket.client.sdk.client.connection;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;

public interface IConnectionManager {
    IConnectionManager option(OkSocketOptions options);

    void registerReceiver(SocketActionAdapter adapter);

    void unRegisterReceiver(SocketActionAdapter adapter);

    void connect();

    void disconnect();

    boolean isConnect();

    void send(ISendable sendable);
}
