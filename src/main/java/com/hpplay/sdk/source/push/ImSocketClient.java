/*
 * PublicCastClient builds one of these for each IM server address, passing the session id, the
 * source HID and the Bluetooth name, runs it on an AsyncThread, and stops it before building the
 * next one.
 */
package com.hpplay.sdk.source.push;

import android.os.Handler;
import android.os.Looper;

import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.message.BlockingSocketClient;

/**
 * PublicCastClient's connection to the IM server. Events go to the client on the main thread;
 * the connection states are only logged.
 */
class ImSocketClient extends BlockingSocketClient {
    private static final String TAG = "ImSocketClient";
    private final PublicCastClient owner;
    /**
     * Built once per client; posting through it keeps events in arrival order and runs each
     * onImEvent on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    ImSocketClient(String host, int port, String sessionId, String deviceId, String clientName, PublicCastClient owner) {
        super(host, port, sessionId, deviceId, clientName);
        this.owner = owner;
    }

    @Override
    protected void onEvent(final long event, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Passing this client lets onImEvent ignore events from a socket that has since
                // been replaced or stopped.
                owner.onImEvent(ImSocketClient.this, event, msg);
            }
        });
    }

    @Override
    protected void onStatus(Long status, Long sourceId, Long sinkId, Long flag, Long code, String msg) {
        LeLog.d(TAG, "status " + status + " " + msg);
    }

    @Override
    protected void onMessage(String message) {
        LeLog.d(TAG, "message " + message);
    }

    @Override
    protected void onConnectionChanged(boolean isConnected) {
        LeLog.d(TAG, "connected " + isConnected);
    }

    @Override
    protected void onAck() {
        LeLog.d(TAG, "ack");
    }

    @Override
    protected void onSessionReady() {
        LeLog.i(TAG, "session ready " + host + ":" + port);
    }

    @Override
    protected void onDisconnected() {
        LeLog.i(TAG, "disconnected " + host + ":" + port);
    }
}
