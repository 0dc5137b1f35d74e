/*
 * Stand-in for OkSocket's entry point com.xuhao.didi.socket.client.sdk.OkSocket (OkSocket is not served
 * by a Maven registry). A real TCP client: connect on a background thread, a reader thread that reads
 * frames (4-byte length in the options' read byte order, then that many body bytes), writes in order on
 * a writer thread, callbacks on the Android main thread.
 * Host setting: system property "oksocket.host" replaces the ConnectionInfo's ip, "oksocket.port" its
 * port (e.g. -Doksocket.host=127.0.0.1 -Doksocket.port=40123); without them the given ip/port are used.
 */
package com.xuhao.didi.socket.client.sdk;

import android.os.Handler;
import android.os.Looper;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OkSocket {

    public static IConnectionManager open(ConnectionInfo info) {
        return new Manager(info);
    }

    private interface Call {
        void on(SocketActionAdapter adapter);
    }

    private static class Manager implements IConnectionManager {
        private final ConnectionInfo info;
        private final List<SocketActionAdapter> receivers = new CopyOnWriteArrayList<>();
        private final ExecutorService writer = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "oksocket-writer");
            t.setDaemon(true);
            return t;
        });
        private OkSocketOptions options = new OkSocketOptions.Builder().build();
        private volatile Socket socket;

        Manager(ConnectionInfo info) {
            this.info = info;
        }

        @Override
        public IConnectionManager option(OkSocketOptions options) {
            this.options = options;
            return this;
        }

        @Override
        public void registerReceiver(SocketActionAdapter adapter) {
            receivers.add(adapter);
        }

        @Override
        public void unRegisterReceiver(SocketActionAdapter adapter) {
            receivers.remove(adapter);
        }

        /** Receivers are looked up when the callback runs, so one unregistered meanwhile gets nothing. */
        private void post(Call call) {
            new Handler(Looper.getMainLooper()).post(() -> {
                for (SocketActionAdapter adapter : receivers) call.on(adapter);
            });
        }

        @Override
        public synchronized void connect() {
            if (socket != null) return;
            Socket s = new Socket();
            socket = s;
            Thread t = new Thread(() -> run(s), "oksocket-reader");
            t.setDaemon(true);
            t.start();
        }

        private void run(Socket s) {
            String host = System.getProperty("oksocket.host", info.getIp());
            int port = Integer.getInteger("oksocket.port", info.getPort());
            try {
                s.connect(new InetSocketAddress(host, port), 10000);
            } catch (IOException e) {
                if (drop(s)) post(a -> a.onSocketConnectionFailed(info, "action_connection_failed", e));
                return;
            }
            post(a -> a.onSocketConnectionSuccess(info, "action_connection_success"));
            try {
                DataInputStream in = new DataInputStream(s.getInputStream());
                while (true) {
                    byte[] head = new byte[4];
                    in.readFully(head);
                    byte[] body = new byte[ByteBuffer.wrap(head).order(options.getReadByteOrder()).getInt()];
                    in.readFully(body);
                    OriginalData data = new OriginalData(head, body);
                    post(a -> a.onSocketReadResponse(info, "action_read_response", data));
                }
            } catch (IOException e) {
                if (drop(s)) post(a -> a.onSocketDisconnection(info, "action_disconnection", e));
            }
        }

        /** Forgets and closes s; false when s was already dropped (disconnect() got there first). */
        private synchronized boolean drop(Socket s) {
            if (socket != s) return false;
            socket = null;
            try {
                s.close();
            } catch (IOException ignored) {
            }
            return true;
        }

        @Override
        public void disconnect() {
            Socket s = socket;
            if (s != null && drop(s)) {
                post(a -> a.onSocketDisconnection(info, "action_disconnection", null));
            }
        }

        @Override
        public boolean isConnect() {
            Socket s = socket;
            return s != null && s.isConnected() && !s.isClosed();
        }

        /** parse() runs now; its bytes are written as they are, in order; dropped when not connected. */
        @Override
        public void send(ISendable sendable) {
            byte[] bytes = sendable.parse();
            writer.execute(() -> {
                Socket s = socket;
                if (bytes == null || s == null || !s.isConnected()) return;
                try {
                    s.getOutputStream().write(bytes);
                    s.getOutputStream().flush();
                } catch (IOException e) {
                    try {
                        s.close(); // the reader then reports the disconnection
                    } catch (IOException ignored) {
                    }
                }
            });
        }
    }
}
