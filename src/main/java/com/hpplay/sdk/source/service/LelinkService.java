/*
 * Connects directly to a receiver on the local network using the browse entry under key 1. start()
 * reads the receiver IP and "lelinkport"; with a usable port it sends a built connection request
 * through ProtocolSender, and resultCallback on success creates a LelinkPlayerControl, reports a
 * type-1 connection and starts StateCheckThread. Without that port it falls back to the "remote"
 * port, checks reachability, fetches the receiver's config JSON over HTTP, stores the ports it
 * returns in the entry and calls start() again. Failures go through onConnectFailure, and
 * StateCheckThread keeps probing the receiver until release() clears running.
 */
package com.hpplay.sdk.source.service;

import android.os.Handler;
import android.text.TextUtils;

import com.hpplay.common.asyncmanager.AsyncHttpParameter;
import com.hpplay.common.asyncmanager.AsyncHttpRequestListener;
import com.hpplay.common.asyncmanager.AsyncManager;
import com.hpplay.common.utils.DeviceUtil;
import com.hpplay.common.utils.LeLog;
import com.hpplay.common.utils.LeboUtil;
import com.hpplay.sdk.source.browse.data.BrowserInfo;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.common.cloud.SourceDataReport;
import com.hpplay.sdk.source.common.store.Session;
import com.hpplay.sdk.source.common.utils.KeepAliveUtitls;
import com.hpplay.sdk.source.http.ProtocolSender;
import com.hpplay.sdk.source.http.RequestBuilder2;
import com.hpplay.sdk.source.http.ResultCallback;
import com.hpplay.sdk.source.player.BaseLelinkPlayer;
import com.hpplay.sdk.source.player.LelinkPlayerControl;

import org.json.JSONException;
import org.json.JSONObject;

public class LelinkService extends LinkService {
    private static final String TAG = "LelinkService";
    private static final String PATH_DNS_TXT = "/www.vendor.example/tv/app/DnsTxtInfo";
    /**
     * One sender handles keep-alive, the reachability check and the connection request, all aimed
     * at the host and port chosen in start().
     */
    private ProtocolSender socket = new ProtocolSender();
    private boolean connected;
    /**
     * Written by release() on the caller's thread and read by StateCheckThread's loop, hence
     * volatile.
     */
    private volatile boolean running;
    private String host;
    private int port = 0;
    private BrowserInfo browserInfo;
    private BaseLelinkPlayer player;
    private Handler handler;
    private StateCheckThread checkThread;
    private ConnectFailedListener connectFailedListener;
    private ResultCallback resultCallback = new ResultCallback() {
        @Override
        public void onResult(String result) {
            // A null connectListener, as after release(), turns late results into a no-op.
            if (connectListener == null) {
                return;
            }
            // Accepted results are exactly "success" or any non-empty body containing "200"; for
            // example "HTTP/1.1 200 OK" connects, while null or "" fails.
            if (!TextUtils.equals(result, "success") && (TextUtils.isEmpty(result) || !result.contains("200"))) {
                //connect failed
                onConnectFailure();
            } else {
                connected = true;
                player = new LelinkPlayerControl();
                LeLog.d(TAG, "LelinkSessionid:" + getSessionId2());
                player.setSessionId(getSessionId2());
                player.init(context, browserInfo, serviceInfo);
                //connect success
                onConnected(1);
                LeLog.i(TAG, "connect result over  success");
                // Probing starts only here, after the player has been created and the connection
                // reported.
                startCheckThread();
            }
        }
    };

    /**
     * 从tv端获取本地配置信息
     */
    private void fetchDnsInfo() {
        // The URL uses the port chosen in start(), which on this path is the "remote" fallback.
        AsyncHttpParameter asyncHttpParameter = new AsyncHttpParameter("http://" + browserInfo.getIp() + ":" + port + PATH_DNS_TXT, null);
        AsyncManager.getInstance().exeHttpTask(asyncHttpParameter, new AsyncHttpRequestListener() {
            @Override
            public void onRequestResult(AsyncHttpParameter parameter) {
                // A non-zero resultType reports -401 through onConnectFailure; a successful but
                // empty body does nothing further.
                if (parameter.out.resultType != 0) {
                    LeLog.d(TAG, "get local info failed");
                    onConnectFailure();
                } else {
                    if (!TextUtils.isEmpty(parameter.out.result)) {
                        LeLog.d(TAG, "get local info success  " + parameter.out.result);
                        try {
                            // The body must hold a "leLinkTxt" object with string keys lelinkport,
                            // airplay and raop; a missing key throws JSONException, which is only
                            // logged, so start() is not called again.
                            JSONObject object = new JSONObject(parameter.out.result).getJSONObject("leLinkTxt");
                            String lelink = object.getString("lelinkport");
                            String airplay = object.getString("airplay");
                            String raop = object.getString("raop");
                            if (serviceInfo.getBrowserInfos() != null) {
                                if (serviceInfo.getBrowserInfos().get(1) != null) {
                                    serviceInfo.getBrowserInfos().get(1).getExtras().put("airplay", airplay);
                                    serviceInfo.getBrowserInfos().get(1).getExtras().put("lelinkport", lelink);
                                    serviceInfo.getBrowserInfos().get(1).getExtras().put("raop", raop);
                                }
                            }
                            // Calling start() again rereads entry 1, now with lelinkport filled
                            // in, so it takes the direct-request branch.
                            start();
                        } catch (JSONException e) {
                            LeLog.w(TAG, e);
                        }
                    }
                }
            }
        });
    }

    private void startCheckThread() {
        // checkThread is never reset to null, so at most one probe thread is started per instance;
        // running is set before start() so the loop's first check passes.
        if (checkThread == null) {
            checkThread = new StateCheckThread();
            running = true;
            checkThread.start();
        }
    }

    private void onConnectFailure() {
        // serviceInfo is null once release() has run, so a failure arriving afterwards is ignored.
        if (serviceInfo == null) {
            return;
        }
        reportDisconnect();
        // Key 4 is the entry IMLinkService connects through; if neither entry 3 nor 4 exists, the
        // service is marked disconnected and connectListener gets -400/-401, otherwise only
        // connectFailedListener receives -401.
        BrowserInfo ios = serviceInfo.getBrowserInfos().get(3);
        BrowserInfo le = serviceInfo.getBrowserInfos().get(4);
        if (ios == null && le == null) {
            serviceInfo.setConnect(false);
            if (connectListener != null) {
                connectListener.onDisconnect(serviceInfo, -400, -401);
            }
        } else if (connectFailedListener != null) {
            connectFailedListener.onConnectFailed(-401);
        }
        connected = false;
    }

    @Override
    public LelinkServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    @Override
    public void setConnectFailedListener(ConnectFailedListener listener) {
        connectFailedListener = listener;
    }


    @Override
    public BaseLelinkPlayer getPlayer() {
        return player;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void start() {
        super.start();
        // serviceInfo must be set before start(); a missing entry 1 leaves start() doing nothing
        // beyond super.start().
        browserInfo = serviceInfo.getBrowserInfos().get(1);
        if (browserInfo != null) {
            host = browserInfo.getIp();
            try {
                // A missing or non-numeric "lelinkport" throws inside valueOf and is caught,
                // leaving port unchanged (0 on a fresh instance), which selects the fallback
                // branch below.
                port = Integer.valueOf(browserInfo.getExtras().get("lelinkport"));
            } catch (Exception e) {
                LeLog.w(TAG, e);
            }
            // The condition equals port < 1; for example lelinkport "0" or absent leads to the
            // "remote" port and the config fetch.
            if (port == 0 || port < 1) {
                try {
                    port = Integer.valueOf(browserInfo.getExtras().get("remote"));
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
                socket.keepAlive(host, port);
                // Only the exact string "success" counts here, unlike resultCallback, which also
                // accepts a body containing "200".
                socket.checkConnect(new ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        if (TextUtils.equals(result, "success")) {
                            fetchDnsInfo();
                        } else {
                            //connect failed
                            onConnectFailure();
                        }
                    }
                });
            } else {
                socket.keepAlive(host, port);
                // If building throws, the empty array is still sent and the outcome is left to
                // resultCallback.
                byte[] message = new byte[0];
                try {
                    // The request identifies the source by HID, Bluetooth name, IMEI, CUID, app
                    // key and the current report session id, alongside fixed mode, channel, SDK
                    // version and model strings.
                    message = new RequestBuilder2().initRequest().initHeaders().setHid(LeboUtil.getSourceHID(context)).setMode("0").setDeviceName(DeviceUtil.getBluetoothName())
                            .setAppKey(Session.getInstance().appKey).setChannel("1").setSdkVersion("3.5.0-2018-08-01-10-22").setImei(DeviceUtil.getIMEI(context))
                            .setCuid(LeboUtil.getCUid(context) + "").setModel("HappyCast3,1").setSessionId(SourceDataReport.getInstance().getSessionId(context)).buildBytes(true);
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
                LeLog.d(TAG, "--->" + message);
                socket.send(resultCallback, true, true, message);
            }

        }
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void disconnect() {
        connected = false;
        release();
    }

    @Override
    public void release() {
        super.release();
        // running is cleared before the interrupt so that a thread woken from sleep leaves its
        // loop instead of probing again; release() is also called from StateCheckThread itself
        // after repeated failures.
        running = false;
        if (checkThread != null) {
            checkThread.interrupt();
        }
        if (player != null) {
            player.release();
            player = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Nulling serviceInfo also stops StateCheckThread at its next check and makes
        // onConnectFailure ignore late failures.
        serviceInfo = null;
        browserInfo = null;
        connectListener = null;
    }

    /**
     * Probes the receiver over TCP in a loop, with attempts as the sleep in milliseconds,
     * maxRetries as that interval in seconds and retryCount as the run of consecutive failed
     * probes.
     */
    private class StateCheckThread extends Thread {
        private KeepAliveUtitls keepAlive;

        public StateCheckThread() {
            setName("serviceCheckLelink");
            keepAlive = new KeepAliveUtitls();
        }

        @Override
        public void run() {
            super.run();
            while (running) {
                if (serviceInfo == null) {
                    break;
                }
                // Online trace: the interval grows by one second per success; starting from 5
                // after an offline pass, sleeps go 5, 6, … 26 s, then maxRetries wraps from 26 to
                // 10 and becomes 11, so the next sleep is 11 s.
                if (keepAlive.tcpCheckTvState(serviceInfo.getName(), host, port)) {
                    attempts = 1000 * maxRetries;
                    if (maxRetries > 25) {
                        maxRetries = 10;
                    }
                    maxRetries++;
                    connected = true;
                    // A single successful probe resets the failure count, so only consecutive
                    // failures lead to release.
                    retryCount = 0;
                    LeLog.i(TAG, "state is online");
                } else {
                    // Each failed probe fixes the interval at 5 s, so release comes after 16
                    // failed probes spaced about 5 s apart.
                    maxRetries = 5;
                    attempts = 1000 * maxRetries;
                    retryCount++;
                    // The 16th consecutive failed probe reports -300/-301 and releases the service.
                    if (retryCount > 15) {
                        if (connectListener != null) {
                            LeLog.i(TAG, "Lelink state is offline");
                            serviceInfo.setConnect(false);
                            connectListener.onDisconnect(serviceInfo, -300, -301);
                        }
                        connected = false;
                        // release() nulls serviceInfo and clears running, so the loop ends;
                        // because it also interrupts this same thread, the following sleep throws
                        // at once instead of waiting.
                        release();
                    }
                }
                try {
                    Thread.sleep(attempts);
                } catch (InterruptedException e) {
                    LeLog.w(TAG, e);
                }
            }
            keepAlive = null;
        }
    }
}
