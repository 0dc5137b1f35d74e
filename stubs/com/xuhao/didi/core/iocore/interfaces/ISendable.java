/*
 * Stand-in for OkSocket's ISendable (OkSocket is not served by a Maven registry).
 * A frame to send: parse() gives the bytes written to the socket as they are.
 */
package com.xuhao.didi.core.iocore.interfaces;

public interface ISendable {
    byte[] parse();
}
