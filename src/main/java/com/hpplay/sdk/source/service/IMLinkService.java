/*
 * Connects to a receiver through a cloud relay rather than the local network. start() takes the
 * browse entry under key 4, registers msgListener with PublicCastClient and, after a short delay,
 * sends a connect request carrying that entry's "u" extra; an accepted request arms a timeout on
 * TimeoutHandler. The relay then pushes JSON state messages: st 2 builds an IMPlayerControl and
 * reports a type-4 connection, st 1 rearms a longer timeout, and any other state, a parse error or
 * an expired timeout goes to notifyFailed with a negative code. timeoutHandler doubles as a
 * liveness flag: release() nulls it, and each callback checks it before acting.
 */
package com.hpplay.sdk.source.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.hpplay.common.asyncmanager.AsyncHttpParameter;
import com.hpplay.common.asyncmanager.AsyncHttpRequestListener;
import com.hpplay.common.utils.DeviceUtil;
import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.browse.data.BrowserInfo;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.common.cloud.CloudAPI;
import com.hpplay.sdk.source.message.MessageListener;
import com.hpplay.sdk.source.player.BaseLelinkPlayer;
import com.hpplay.sdk.source.player.IMPlayerControl;
import com.hpplay.sdk.source.push.PublicCastClient;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class IMLinkService extends LinkService {
    private static final String TAG = "IMLinkService";
    /**
     * 待机
     */
    private static final int STATE_IDLE = 0;
    /**
     * 连接中
     */
    private static final int STATE_CONNECTING = 1;
    /**
     * 已连接
     */
    private static final int STATE_CONNECTED = 2;
    /**
     * 连接失败
     */
    private static final int STATE_FAILED = 3;
    private static final int STATE_ONLINE = 1;
    private static final int STATE_OFFLINE = 2;
    private static final int STATE_ERROR = 3;
    private static final int MSG_TIMEOUT = 501;
    //IP连接时的超时时长
    private static final int CONNECT_TIMEOUT_MS = 15 * 1000;
    private static final int RETRY_DELAY_MS = 5 * 1000;
    private static final int START_DELAY_MS = 1500;
    private static final String PATH_CONNECT = "/Connect";
    private boolean connected = false;
    private BrowserInfo browserInfo;
    private BaseLelinkPlayer player;
    private TimeoutHandler timeoutHandler;
    private ConnectFailedListener connectFailedListener;
    /**
     * Runs for each relay message; clearing all of timeoutHandler's callbacks first means every
     * message cancels the pending timeout, and the delayed start runnable if it has not run yet,
     * so a new timer is armed only by the st 1 branch.
     */
    private MessageListener msgListener = new MessageListener() {
        @Override
        public void onMsg(long sequence, String msg) {
            super.onMsg(sequence, msg);
            LeLog.d(TAG, "msg call play state" + msg);
            if (timeoutHandler == null) {
                // Released or not started: messages are ignored.
                return;
            }
            timeoutHandler.removeCallbacksAndMessages(null);
            try {
                JSONObject o = new JSONObject(msg);
                // optInt yields 0 for a missing or non-numeric key, so a message without "st"
                // falls through to the failure branch; for example {"st":3,"std":3} maps to -405,
                // {"std":1} to -404 and {} to -403.
                int state = o.optInt("st");
                int stateDetail = o.optInt("std");
                if (state == STATE_CONNECTED) {
                    if (timeoutHandler != null) {
                        timeoutHandler.removeMessages(MSG_TIMEOUT);
                    }
                    startPlayer();
                    return;
                }
                if (state == STATE_CONNECTING) {
                    // While the receiver is still connecting, connectListener gets onDisconnect
                    // with -400/-402, and the service then waits up to CONNECT_TIMEOUT_MS (15 s)
                    // for the next message before TimeoutHandler fails it with -404.
                    if (connectListener != null) {
                        connectListener.onDisconnect(serviceInfo, -400, -402);
                    }
                    if (timeoutHandler != null) {
                        timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, CONNECT_TIMEOUT_MS);
                    }
                    return;
                }
                if (timeoutHandler != null) {
                    timeoutHandler.removeMessages(MSG_TIMEOUT);
                }
                if (stateDetail == 1) {
                    notifyFailed(-404);
                } else if (stateDetail == 3) {
                    notifyFailed(-405);
                } else {
                    notifyFailed(-403);
                }
            } catch (JSONException e) {
                // Any body that does not parse as a JSON object fails the connection with -401.
                LeLog.w(TAG, e);
                notifyFailed(-401);
            }
        }
    };

    /**
     * 连接失败统一方法
     *
     * @param type
     */
    private void notifyFailed(int type) {
        // Only the flag is cleared and the code forwarded; the player, handler and listeners stay
        // in place until release() or disconnect() runs, and connectListener is not told.
        connected = false;
        LeLog.i(TAG, "sendSingleMsg failed type:" + type);
        reportDisconnect();
        if (connectFailedListener != null) {
            connectFailedListener.onConnectFailed(type);
        }
    }

    /**
     * 连接成功统一方法
     */
    private void startPlayer() {
        LeLog.i(TAG, "sendSingleMsg success");
        connected = true;
        // The player is created only after the relay reports st 2; the 4 passed to onConnected
        // matches getType() and the browse key read in start().
        player = new IMPlayerControl();
        player.setSessionId(getSessionId2());
        player.init(context, browserInfo, serviceInfo);
        onConnected(4);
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
        LeLog.d(TAG, "start connect IM");
        // Created before the browse-entry check so that release() has a handler to clear even when
        // start() returns early.
        timeoutHandler = new TimeoutHandler(context.getMainLooper());
        // serviceInfo must be set before start(); its browse map is dereferenced without a null
        // check.
        browserInfo = serviceInfo.getBrowserInfos().get(4);
        // A missing entry, extras map or "u" extra ends start() silently, with no listener called.
        if (browserInfo == null || browserInfo.getExtras() == null || browserInfo.getExtras().get("u") == null) {
            return;
        }
        PublicCastClient.getInstance().setMessageListener(msgListener);
        // Posted on timeoutHandler, so a release() during the START_DELAY_MS (1.5 s) wait cancels
        // the request before it is sent.
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each attempt gets a fresh random request id; the source is named by its
                // Bluetooth name and the target receiver by the "u" extra.
                String requestId = UUID.randomUUID().toString();
                //connect server
                PublicCastClient.getInstance().sendConnectRequest(CloudAPI.sGLSBRoot + PATH_CONNECT, DeviceUtil.getBluetoothName(), null, browserInfo.getExtras().get("u"), requestId, new AsyncHttpRequestListener() {
                    @Override
                    public void onRequestResult(AsyncHttpParameter parameter) {
                        LeLog.d(TAG, parameter.out.result);
                        LeLog.d(TAG, "start connect im IP " + parameter.out.result);
                        // A null handler means release() ran while the request was in flight, so
                        // its result is dropped.
                        if (timeoutHandler != null) {
                            // Success is judged by the substring "200" anywhere in the body, so an
                            // empty or null body, or one without it, fails with -401.
                            if (TextUtils.isEmpty(parameter.out.result) || !parameter.out.result.contains("200")) {
                                //connect failed
                                notifyFailed(-401);
                            } else {
                                // The relay accepted the request; if no state message arrives
                                // within RETRY_DELAY_MS (5 s), TimeoutHandler reports -404.
                                timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, RETRY_DELAY_MS);
                            }
                        }
                    }
                });
            }
        }, START_DELAY_MS);

    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public void disconnect() {
        connected = false;
        release();
    }

    /**
     * 释放所有资源保持为初始化的状态
     */
    @Override
    public void release() {
        // Clearing timeoutHandler drops a queued timeout or start runnable, and nulling it is what
        // makes msgListener and an in-flight request callback ignore anything that arrives
        // afterwards.
        super.release();
        browserInfo = null;
        serviceInfo = null;
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
        connectListener = null;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Runs on the main looper passed in by start(), so timeout failures reach
     * connectFailedListener on the main thread; only MSG_TIMEOUT is acted on, always as -404.
     */
    private class TimeoutHandler extends Handler {

        TimeoutHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (MSG_TIMEOUT == msg.what) {
                notifyFailed(-404);
            }
        }
    }

}
