/*
 * Chooses how to reach a device and falls back when that fails. connect() picks the first of the
 * LELINK, DLNA and IM entries present in the service info. connectByType then builds the matching
 * LinkService with the same info, context and listener. Each service gets a failure listener that
 * moves down the same order and calls notifyDisconnect when nothing is left. The chosen entry and
 * link type live in fields shared by these callbacks.
 */
package com.hpplay.sdk.source.service;

import android.content.Context;

import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.browse.data.BrowserInfo;

import java.util.Map;

public class LinkServiceController {
    private static final String TAG = "LinkServiceController";
    private BrowserInfo currentBrowserInfo;
    private Map<Integer, BrowserInfo> browserInfos;
    private IConnectListener connectListener;
    private Context context;
    private LelinkServiceInfo serviceInfo;
    private int linkType;

    public LinkServiceController(Context context) {
        this.context = context;
    }

    private void connectLelink() {
        LinkService lelinkService = new LelinkService();
        lelinkService.setServiceInfo(this.serviceInfo);
        lelinkService.setContext(this.context);
        lelinkService.setConnectListener(this.connectListener);
        // When LELINK fails, DLNA is tried next and then IM.
        lelinkService.setConnectFailedListener(new LinkService.ConnectFailedListener() {
            @Override
            public void onConnectFailed(int reportType) {
                LinkServiceController.this.currentBrowserInfo = LinkServiceController.this.browserInfos.get(BrowserInfo.TYPE_DLNA);
                if (LinkServiceController.this.currentBrowserInfo != null) {
                    LinkServiceController.this.linkType = 3;
                    LinkServiceController.this.connectByType();
                    return;
                }
                LinkServiceController.this.currentBrowserInfo = LinkServiceController.this.browserInfos.get(BrowserInfo.TYPE_IM);
                if (LinkServiceController.this.currentBrowserInfo != null) {
                    LinkServiceController.this.linkType = 4;
                    LinkServiceController.this.connectByType();
                    return;
                }
                LinkServiceController.this.notifyDisconnect(reportType);
            }
        });
        // start() comes last, because it begins the connection that reports through the listeners
        // set above.
        lelinkService.start();
    }

    private void connectDlna() {
        LinkService dlnaLinkService = new DlnaLinkService();
        dlnaLinkService.setContext(this.context);
        dlnaLinkService.setServiceInfo(this.serviceInfo);
        dlnaLinkService.setConnectFailedListener(new LinkService.ConnectFailedListener() {
            @Override
            public void onConnectFailed(int reportType) {
                // When DLNA fails, the controller goes straight to IM and does not retry LELINK.
                LinkServiceController.this.currentBrowserInfo = LinkServiceController.this.browserInfos.get(BrowserInfo.TYPE_IM);
                if (LinkServiceController.this.currentBrowserInfo != null) {
                    LinkServiceController.this.linkType = 4;
                    LinkServiceController.this.connectByType();
                    return;
                }
                LeLog.i(LinkServiceController.TAG, "dlna onConnectFailed im connect failed");
                LinkServiceController.this.notifyDisconnect(reportType);
            }
        });
        dlnaLinkService.setConnectListener(this.connectListener);
        dlnaLinkService.start();
    }

    private void connectIm() {
        LinkService imLinkService = new IMLinkService();
        imLinkService.setServiceInfo(this.serviceInfo);
        imLinkService.setContext(this.context);
        imLinkService.setConnectFailedListener(new LinkService.ConnectFailedListener() {
            @Override
            public void onConnectFailed(int reportType) {
                LeLog.i(LinkServiceController.TAG, "im onConnectFailed im connect failed ");
                // IM is the last option, so its failure always ends in a disconnect report.
                LinkServiceController.this.notifyDisconnect(reportType);
            }
        });
        imLinkService.setConnectListener(this.connectListener);
        imLinkService.start();
    }

    /**
     * Reports -400 with the service's own code, such as -401 from a failed DLNA check. serviceInfo
     * is touched only when a listener is set.
     */
    private void notifyDisconnect(int reportType) {
        if (this.connectListener != null) {
            this.serviceInfo.setConnect(false);
            this.connectListener.onDisconnect(this.serviceInfo, -400, reportType);
        }
    }

    public void connect() {
        // serviceInfo must be set first, or this throws.
        this.browserInfos = this.serviceInfo.getBrowserInfos();
        if (this.browserInfos != null) {
            this.currentBrowserInfo = this.browserInfos.get(BrowserInfo.TYPE_LELINK);
            if (this.currentBrowserInfo != null) {
                this.linkType = 1;
            } else {
                this.currentBrowserInfo = this.browserInfos.get(BrowserInfo.TYPE_DLNA);
                if (this.currentBrowserInfo != null) {
                    this.linkType = 3;
                } else {
                    this.currentBrowserInfo = this.browserInfos.get(BrowserInfo.TYPE_IM);
                    if (this.currentBrowserInfo != null) {
                        this.linkType = 4;
                    }
                }
            }
        }
        // On a new controller linkType starts at 0, so when browserInfos is null or none of the
        // three entries exists, nothing is started and no listener is called.
        connectByType();
    }

    public void setConnectListener(IConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    public void setServiceInfo(LelinkServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    /**
     * Any other linkType does nothing. currentBrowserInfo must be non-null here, because its name
     * is logged.
     */
    protected void connectByType() {
        if (this.linkType == 1) {
            LeLog.i(TAG, "connect name:" + this.currentBrowserInfo.getName() + "type:LINK_TYPE_LELINK");
            connectLelink();
        } else if (this.linkType == 3) {
            LeLog.i(TAG, "connect name:" + this.currentBrowserInfo.getName() + "type:LINK_TYPE_DLNA");
            connectDlna();
        } else if (this.linkType == 4) {
            LeLog.i(TAG, "connect name:" + this.currentBrowserInfo.getName() + "type:LINK_TYPE_INTERNET");
            connectIm();
        }
    }
}
