/*
 * Connects to a device over DLNA and then keeps watching it. start() reads the host and port from
 * the DLNA entry's location and asks the ProtocolSender to check the device, and resultListener
 * handles the answer. On success, ConnectTask builds a DlnaPlayerControl in the background, then
 * reports the connection and starts the keep-alive thread. On failure, resultListener reports it
 * and releases the service. The keep-alive thread polls the device and sets its own sleep through
 * the retry fields inherited from LinkService, while release() stops the loop, clears the listener
 * and info, and releases the player.
 */
package com.hpplay.sdk.source.service;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.browse.data.BrowserInfo;
import com.hpplay.sdk.source.common.utils.HapplayUtils;
import com.hpplay.sdk.source.common.utils.KeepAliveUtitls;
import com.hpplay.sdk.source.http.ProtocolSender;
import com.hpplay.sdk.source.http.ResultCallback;
import com.hpplay.sdk.source.player.BaseLelinkPlayer;
import com.hpplay.sdk.source.player.DlnaPlayerControl;

import java.util.concurrent.Executors;

public class DlnaLinkService extends LinkService {
    private static final String TAG = "DlnaLinkService";
    /**
     * DLNA entry of the service info, picked in start() and cleared by release().
     */
    private BrowserInfo browserInfo;
    private boolean connected;
    private ConnectFailedListener connectFailedListener;
    private ProtocolSender dlnaClient = new ProtocolSender();
    private String host;
    private KeepAliveThread keepAliveThread;
    /**
     * Player built by ConnectTask; it is null until the task finishes and null again after
     * release().
     */
    private BaseLelinkPlayer player;
    private int port;
    /**
     * Loop flag for KeepAliveThread; it is set before the thread starts and cleared by release().
     */
    private boolean running;
    /**
     * Receives the answer to checkConnect. An exact "success" or any text containing "200" counts
     * as connected, and anything else, including null, is a failure. Nothing happens at all when
     * connectListener is null, which is also the case after release().
     */
    private ResultCallback resultListener = new ResultCallback() {
        @Override
        public void onResult(String result) {
            LeLog.d(DlnaLinkService.TAG, "result--->" + result);
            LeLog.d(DlnaLinkService.TAG, "connect result over --> ");
            if (DlnaLinkService.this.connectListener != null) {
                if (TextUtils.equals(result, "success") || (!TextUtils.isEmpty(result) && result.contains("200"))) {
                    DlnaLinkService.this.connected = true;
                    // The player is built on a new cached pool, and connected is already true
                    // before the player exists.
                    new ConnectTask().executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
                    return;
                }
                // On failure the disconnect report goes out first, then the failure listener runs;
                // in LinkServiceController that listener may start an IM connection.
                DlnaLinkService.this.reportDisconnect();
                if (DlnaLinkService.this.connectFailedListener != null) {
                    DlnaLinkService.this.connectFailedListener.onConnectFailed(-401);
                }
                // The listener hears of the disconnect here only when there is no IM entry to fall
                // back to.
                if (DlnaLinkService.this.serviceInfo.getBrowserInfos().get(BrowserInfo.TYPE_IM) == null) {
                    DlnaLinkService.this.serviceInfo.setConnect(false);
                    DlnaLinkService.this.connectListener.onDisconnect(DlnaLinkService.this.serviceInfo, -400, -401);
                }
                DlnaLinkService.this.connected = false;
                // This must stay last: release() nulls connectListener and serviceInfo, so the
                // calls above would throw or be skipped after it.
                DlnaLinkService.this.release();
            }
        }
    };

    /**
     * Builds the DLNA player off the main thread. On the main thread it then either throws the
     * player away, if the service was released meanwhile, or finishes the connection.
     */
    class ConnectTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            BrowserInfo info = DlnaLinkService.this.browserInfo;
            LelinkServiceInfo lelinkServiceInfo = DlnaLinkService.this.serviceInfo;
            if (lelinkServiceInfo == null) {
                return null;
            }
            BaseLelinkPlayer dlnaPlayer = new DlnaPlayerControl();
            // The session ID is the one start() recorded; it is null if start() did not run.
            dlnaPlayer.setSessionId(DlnaLinkService.this.getSessionId2());
            dlnaPlayer.init(DlnaLinkService.this.context, info, lelinkServiceInfo);
            DlnaLinkService.this.player = dlnaPlayer;
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            // release() nulls serviceInfo, so a null here means the service was disconnected while
            // the player was being built; the new player is released rather than kept.
            if (DlnaLinkService.this.serviceInfo == null) {
                if (DlnaLinkService.this.player != null) {
                    DlnaLinkService.this.player.release();
                    DlnaLinkService.this.player = null;
                }
                return;
            }
            // Type 3 matches getType(). onConnected registers this service in LelinkServicePool
            // and tells the listener before polling begins.
            DlnaLinkService.this.onConnected(3);
            DlnaLinkService.this.startKeepAlive();
        }
    }

    /**
     * Polls the device while running is true, sleeping attempts milliseconds after each check that
     * ran. release() interrupts the sleep so the loop sees running is false.
     */
    private class KeepAliveThread extends Thread {
        private KeepAliveUtitls keepAlive;

        public KeepAliveThread() {
            setName("serviceCheckDLNA");
            this.keepAlive = new KeepAliveUtitls();
        }

        @Override
        public void run() {
            super.run();
            // poll the TV; after more than 15 failed checks the connection is dropped
            while (DlnaLinkService.this.running) {
                if (DlnaLinkService.this.serviceInfo != null) {
                    if (KeepAliveUtitls.tcpCheckTvState(DlnaLinkService.this.serviceInfo.getName(), DlnaLinkService.this.host, DlnaLinkService.this.port)) {
                        // The online wait grows by one second per successful check and wraps.
                        // Starting from maxRetries 10, the sleeps are 10 s, 11 s, up to 26 s; at
                        // 26 the value resets to 10 and is incremented to 11, so later cycles run
                        // from 11 s to 26 s.
                        DlnaLinkService.this.attempts = DlnaLinkService.this.maxRetries * 1000;
                        if (DlnaLinkService.this.maxRetries > 25) {
                            DlnaLinkService.this.maxRetries = 10;
                        }
                        DlnaLinkService.this.maxRetries = DlnaLinkService.this.maxRetries + 1;
                        DlnaLinkService.this.connected = true;
                        DlnaLinkService.this.retryCount = 0;
                        LeLog.i(DlnaLinkService.TAG, "state is online");
                    } else {
                        // When offline, the device is checked every 5 s, and the next online wait
                        // restarts from 5 s. A successful check resets retryCount, so only
                        // consecutive failures count.
                        DlnaLinkService.this.maxRetries = 5;
                        DlnaLinkService.this.attempts = DlnaLinkService.this.maxRetries * 1000;
                        DlnaLinkService.this.retryCount = DlnaLinkService.this.retryCount + 1;
                        // Sixteen consecutive failures, about 80 s of 5 s waits plus check time,
                        // end the connection.
                        if (DlnaLinkService.this.retryCount > 15) {
                            if (DlnaLinkService.this.connectListener != null) {
                                LeLog.i(DlnaLinkService.TAG, "DLNA state is offline");
                                DlnaLinkService.this.serviceInfo.setConnect(false);
                                DlnaLinkService.this.connectListener.onDisconnect(DlnaLinkService.this.serviceInfo, -300, -301);
                            }
                            DlnaLinkService.this.connected = false;
                            // release() runs on this thread and interrupts it, so the sleep below
                            // throws at once and the loop ends because running is now false.
                            DlnaLinkService.this.release();
                        }
                    }
                    try {
                        Thread.sleep((long) DlnaLinkService.this.attempts);
                    } catch (InterruptedException e) {
                        LeLog.w(DlnaLinkService.TAG, e);
                    }
                }
            }
            this.keepAlive = null;
        }
    }

    /**
     * Starts at most one poll thread per instance, since keepAliveThread is never cleared. running
     * is set before start() so the loop does not exit on its first test.
     */
    private void startKeepAlive() {
        if (this.keepAliveThread == null) {
            this.keepAliveThread = new KeepAliveThread();
            this.running = true;
            this.keepAliveThread.start();
        }
    }

    @Override
    public LelinkServiceInfo getServiceInfo() {
        return this.serviceInfo;
    }

    @Override
    public void setConnectFailedListener(ConnectFailedListener connectFailedListener) {
        this.connectFailedListener = connectFailedListener;
    }

    @Override
    public BaseLelinkPlayer getPlayer() {
        return this.player;
    }

    @Override
    public boolean isConnected() {
        return this.connected;
    }

    @Override
    public void start() {
        super.start();
        // serviceInfo must be set before start(), or this throws.
        this.browserInfo = this.serviceInfo.getBrowserInfos().get(BrowserInfo.TYPE_DLNA);
        if (this.browserInfo != null) {
            String location = this.browserInfo.getExtras().get("dlna_location");
            // Without a DLNA entry or a non-empty location, nothing is sent and no listener is
            // ever called.
            if (!TextUtils.isEmpty(location)) {
                this.host = HapplayUtils.getHost(location);
                this.port = HapplayUtils.getPort(location);
                this.dlnaClient.keepAlive(this.host, this.port);
                // The sender is given the target first; the answer from checkConnect arrives in
                // resultListener.
                this.dlnaClient.checkConnect(this.resultListener);
            }
        }
    }

    @Override
    public int getType() {
        // LinkService.reportConnect maps this type, 3, to protocol type 5, and
        // LinkServiceController uses the same value for DLNA.
        return 3;
    }

    @Override
    public void disconnect() {
        this.connected = false;
        release();
    }

    @Override
    public void release() {
        super.release();
        // The listener is dropped first, so later callbacks from resultListener or the poll thread
        // reach no one.
        this.connectListener = null;
        this.running = false;
        if (this.keepAliveThread != null) {
            this.keepAliveThread.interrupt();
        }
        this.connected = false;
        this.browserInfo = null;
        // A null serviceInfo tells a pending ConnectTask to throw its player away.
        this.serviceInfo = null;
        if (this.player != null) {
            this.player.release();
            this.player = null;
        }
    }
}
