/*
 * Stand-in for OkSocket's OkSocketOptions (OkSocket is not served by a Maven registry).
 * Only the byte orders: the read order decodes each frame's 4-byte length head.
 */
package com.xuhao.didi.socket.client.sdk.client;

import java.nio.ByteOrder;

public class OkSocketOptions {
    private ByteOrder readByteOrder = ByteOrder.BIG_ENDIAN;
    private ByteOrder writeByteOrder = ByteOrder.BIG_ENDIAN;

    public ByteOrder getReadByteOrder() {
        return readByteOrder;
    }

    public ByteOrder getWriteByteOrder() {
        return writeByteOrder;
    }

    public static class Builder {
        private final OkSocketOptions options = new OkSocketOptions();

        public Builder setReadByteOrder(ByteOrder order) {
            options.readByteOrder = order;
            return this;
        }

        public Builder setWriteByteOrder(ByteOrder order) {
            options.writeByteOrder = order;
            return this;
        }

        public OkSocketOptions build() {
            return options;
        }
    }
}
