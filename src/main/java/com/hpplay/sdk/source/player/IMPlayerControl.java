/*
 * Controls playback on a remote receiver through a cloud service rather than the local network.
 * Every command is an HTTP request that the shared PublicCastClient sends to the push URL together
 * with the current session, and playback state comes back as JSON messages. init must run first,
 * because it creates the client and registers stateCallback. Request results count as success only
 * when they equal the string "200"; failures go to reportError, and state messages become listener
 * calls.
 */
package com.hpplay.sdk.source.player;

import android.content.Context;
import android.text.TextUtils;

import com.hpplay.common.asyncmanager.AsyncHttpParameter;
import com.hpplay.common.asyncmanager.AsyncHttpRequestListener;
import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.browse.data.BrowserInfo;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.common.cloud.CloudAPI;
import com.hpplay.sdk.source.common.cloud.SourceDataReport;
import com.hpplay.sdk.source.message.MessageListener;
import com.hpplay.sdk.source.push.PublicCastClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM通道方式播放器
 * 功能描述: 通过服务器下发指令控制播放器
 */
public class IMPlayerControl extends BaseLelinkPlayer {
    private static final String TAG = "IMPlayerControl";
    private static final int TIMEOUT_SECONDS = 120;
    private ILelinkPlayerListener playerListener;
    private PublicCastClient castClient;
    private String pushPath = "/PushUrl";//推送
    /**
     * Built from the cloud root when the player is constructed, so later changes to that root do
     * not affect this URL.
     */
    private String pushUrl = CloudAPI.sGLSBRoot + pushPath;

    private void reportError(int linkType, int what, int detail) {
        // Only play failures go to the data report; the rest reach the listener alone.
        if (linkType == BaseLelinkPlayer.TYPE_PLAY) {
            SourceDataReport.getInstance().onPushSend(sessionId, 1,
                    0, String.valueOf(detail), null);
        }
        if (playerListener != null) {
            playerListener.onError(what, detail);
        }
    }

    @Override
    public void start() {
        // Only media type 102 is pushed. No media info or any other type reports 210000/210003 and
        // sends nothing.
        if (playerInfo == null || playerInfo.getType() != 102) {
            reportError(BaseLelinkPlayer.TYPE_PLAY, 210000,
                    210003);
            return;
        }

        String url = playerInfo.getUrl();
        LeLog.d(TAG, "im player start URL-->" + url);
        // The result arrives asynchronously. Only "200" counts as success, which reports the push
        // with link type 4 and saves the device only when a listener is set.
        castClient.push(pushUrl, url, sessionId, new AsyncHttpRequestListener() {
            @Override
            public void onRequestResult(AsyncHttpParameter parameter) {
                LeLog.d(TAG, "start push result -->" + parameter.out.result.toString());
                if (TextUtils.equals(parameter.out.result.toString(), "200")) {
                    reportPushSend(4);
                    if (playerListener != null) {
                        saveLastPushDevice();
                    }
                } else {
                    reportError(BaseLelinkPlayer.TYPE_PLAY, 210000,
                            210004);
                }
            }
        });

    }

    @Override
    public void setVolume(float value) {
    }

    @Override
    public void seek(int usec) {
        // Command 4 carries the argument unchanged, with no unit conversion, and its result is
        // only logged.
        castClient.sendCommand(pushUrl, 4, usec, sessionId, requestCallback);
    }

    @Override
    public void init(Context context, BrowserInfo info, LelinkServiceInfo serviceInfo) {
        super.init(context, info, serviceInfo);
        // The client is a shared instance, so it is initialized with a context before getInstance
        // is used.
        PublicCastClient.init(this.context);
        castClient = PublicCastClient.getInstance();
        castClient.setMessageListener(stateCallback);
    }

    @Override
    public void setPlayerListener(ILelinkPlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    @Override
    public void pause() {
        // Command 2; only a failure is surfaced, as error 210020. The listener hears about the
        // pause through state message 2 instead.
        castClient.sendCommand(pushUrl, 2, 0, sessionId, new AsyncHttpRequestListener() {
            @Override
            public void onRequestResult(AsyncHttpParameter parameter) {
                if (!TextUtils.equals(parameter.out.result.toString(), "200")) {
                    reportError(BaseLelinkPlayer.TYPE_PAUSE, 210020,
                            210012);
                }
                LeLog.d(TAG, "push result -->" + parameter.out.result.toString());
            }
        });
    }

    @Override
    public void resume() {
        // Command 1; success calls onStart directly, and failure reports 210040.
        castClient.sendCommand(pushUrl, 1, 0, sessionId, new AsyncHttpRequestListener() {
            @Override
            public void onRequestResult(AsyncHttpParameter parameter) {
                if (TextUtils.equals(parameter.out.result.toString(), "200")) {
                    if (playerListener != null) {
                        playerListener.onStart();
                    }
                } else {
                    reportError(BaseLelinkPlayer.TYPE_PAUSE, 210040, 210012);
                }
                LeLog.d(TAG, "push result -->" + parameter.out.result.toString());
            }
        });

    }

    @Override
    public void volumeUp() {
        // Commands 6 and 7 step the receiver's volume; their results are only logged.
        castClient.sendCommand(pushUrl, 6, 0, sessionId, requestCallback);
    }

    @Override
    public void volumeDown() {
        castClient.sendCommand(pushUrl, 7, 0, sessionId, requestCallback);
    }

    @Override
    public void stop() {
        // Command 3; success calls onStop, and failure reports 210030.
        castClient.sendCommand(pushUrl, 3, 0, sessionId, new AsyncHttpRequestListener() {
            @Override
            public void onRequestResult(AsyncHttpParameter parameter) {
                if (TextUtils.equals(parameter.out.result.toString(), "200")) {
                    if (playerListener != null) {
                        playerListener.onStop();
                    }
                } else {
                    reportError(BaseLelinkPlayer.TYPE_PAUSE, 210030, 210012);
                }
                LeLog.d(TAG, "push result -->" + parameter.out.result.toString());
            }
        });
    }

    @Override
    public void release() {
        // Only logs; unlike the base version, it keeps the context, player info and preferences.
        LeLog.d("inconnect", "realse");
    }

    /**
     * 控制指令请求结果回调
     */
    AsyncHttpRequestListener requestCallback = new AsyncHttpRequestListener() {
        @Override
        public void onRequestResult(AsyncHttpParameter parameter) {
            if (!TextUtils.equals(parameter.out.result.toString(), "200")) {
            }
            LeLog.d(TAG, "push result -->" + parameter.out.result.toString());
        }
    };

    /**
     * 播放控制返回码解析
     */
    MessageListener stateCallback = new MessageListener() {

        @Override
        public void onMsg(long msgcode, String text) {
            super.onMsg(msgcode, text);
            LeLog.d(TAG, "play state" + text);
            try {
                // A missing sid or st throws JSONException, which is logged and dispatches
                // nothing. The sid is only logged and is never compared with sessionId.
                JSONObject jsonObject = new JSONObject(text);
                String cabackSid = jsonObject.getString("sid");
                int nState = jsonObject.getInt("st");
                LeLog.d(TAG, "state  " + nState + "  cabackSid " + cabackSid + "  sid " + sessionId);
                switch (nState) {
                    case 4:
                        // State 4 is a play failure, so it also goes to the data report.
                        reportError(BaseLelinkPlayer.TYPE_PLAY, 210010, 210011);
                        break;
                    case 3:
                        if (playerListener != null) {
                            // A stop also resets the listener's progress to 0 of 0.
                            playerListener.onStop();
                            playerListener.onPositionUpdate(0,0);
                        }
                        break;
                    case 2:
                        if (playerListener != null) {
                            playerListener.onPause();
                        }
                        break;
                    case 1:
                        if (playerListener != null) {
                            playerListener.onStart();
                        }
                        break;
                    case 0:
                        try {
                            // Both fields arrive as strings and are parsed to int; a missing or
                            // non-numeric value skips this update.
                            int duration = Integer.valueOf(jsonObject.getString("duration"));
                            int position = Integer.valueOf(jsonObject.getString("period"));
                            if (playerListener != null) {
                                playerListener.onPositionUpdate(duration, position);
                            }
                        } catch (Exception ex) {
                            LeLog.w(TAG, ex);
                        }
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                LeLog.w(TAG, e);
            }
        }

    };


}
