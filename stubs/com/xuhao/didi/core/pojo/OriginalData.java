/*
 * Stand-in for OkSocket's OriginalData (OkSocket is not served by a Maven registry).
 * One frame read from the socket: the 4 length bytes (head) and the body.
 */
package com.xuhao.didi.core.pojo;

public class OriginalData {
    private final byte[] headBytes;
    private final byte[] bodyBytes;

    public OriginalData(byte[] headBytes, byte[] bodyBytes) {
        this.headBytes = headBytes;
        this.bodyBytes = bodyBytes;
    }

    public byte[] getHeadBytes() {
        return headBytes;
    }

    public byte[] getBodyBytes() {
        return bodyBytes;
    }
}
