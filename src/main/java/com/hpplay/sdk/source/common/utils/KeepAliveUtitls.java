/*
 * Each call opens a new socket and blocks the calling thread for up to 3000 ms. The socket is
 * closed in finally whether or not connect succeeded. Any failure, including a null host or an
 * out-of-range port, gives false and a debug log.
 */
package com.hpplay.sdk.source.common.utils;

import com.hpplay.common.utils.LeLog;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Tells whether a receiver is still on line: a TCP connect to its port within 3 s.
 */
public class KeepAliveUtitls {
    private static final String TAG = "KeepAliveUtitls";

    public static boolean tcpCheckTvState(String name, String host, int port) {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), 3000);
            return true;
        } catch (Exception e) {
            LeLog.d(TAG, name + " is off line: " + e);
            return false;
        } finally {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
    }
}
