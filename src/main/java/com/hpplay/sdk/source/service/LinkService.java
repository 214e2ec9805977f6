/*
 * Base for a link to one device; it holds the device info, context and listener, plus the retry
 * fields that subclass keep-alive loops use. start() records the start time and the session ID,
 * and DlnaLinkService calls it first. When a link comes up, onConnected gives it a fresh uuid,
 * reports the connect time, registers it in LelinkServicePool and tells the listener. release()
 * takes the link back out of the pool by that uuid.
 */
package com.hpplay.sdk.source.service;

import android.content.Context;

import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.common.cloud.SourceDataReport;
import com.hpplay.sdk.source.player.BaseLelinkPlayer;

import java.util.UUID;

public abstract class LinkService {
    public Context context;
    IConnectListener connectListener;
    /**
     * Keep-alive wait in seconds, changed by subclasses between checks.
     */
    int maxRetries = 10;
    public LelinkServiceInfo serviceInfo;
    private long startTime;
    public String uuid;
    /**
     * Count of consecutive failed keep-alive checks.
     */
    int retryCount = 0;
    private String sessionId;
    final int successCode = 1001;
    /**
     * Current keep-alive sleep in milliseconds, derived from maxRetries.
     */
    int attempts;

    public interface ConnectFailedListener {
        void onConnectFailed(int i);
    }

    public abstract LelinkServiceInfo getServiceInfo();

    public abstract void setConnectFailedListener(ConnectFailedListener connectFailedListener);

    public abstract BaseLelinkPlayer getPlayer();

    public abstract int getType();

    public abstract boolean isConnected();

    protected void onConnected(int type) {
        if (this.serviceInfo != null) {
            // The uuid must exist before addBrowser, because removeBrowser finds services by it.
            this.uuid = UUID.randomUUID().toString();
            reportConnect(1, null);
            LelinkServicePool.getInstance().addBrowser(this);
            if (this.connectListener != null) {
                this.serviceInfo.setConnect(true);
                this.connectListener.onConnect(this.serviceInfo, type);
            }
        }
    }

    // maps the link type to the protocol type used in the connect report
    private void reportConnect(int type, String protocolType) {
        // type is 1 from onConnected and 0 from reportDisconnect.
        int tvReportProtocolType;
        long startConnectTime = System.currentTimeMillis();
        // Time since start(): for example, a link that connects 1.5 s after start() gives 1500. If
        // start() never ran, startTime is 0 and this is the whole epoch time.
        long costTime = startConnectTime - this.startTime;
        switch (getType()) {
            case 1:
                tvReportProtocolType = 1;
                break;
            case 3:
                tvReportProtocolType = 5;
                break;
            default:
                tvReportProtocolType = 4;
                break;
        }
        SourceDataReport.getInstance().onConnect(tvReportProtocolType, costTime, type, protocolType);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setConnectListener(IConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    void setServiceInfo(LelinkServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public void start() {
        this.startTime = System.currentTimeMillis();
        this.sessionId = SourceDataReport.getInstance().getSessionId(this.context);
    }

    public abstract void disconnect();

    public void release() {
        LelinkServicePool.getInstance().removeBrowser(this);
    }

    public String getSessionId2() {
        return this.sessionId;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void reportDisconnect() {
        reportConnect(0, null);
    }
}
