/*
 * Drives media playback on a network receiver: it pushes a URL or a photo, or starts screen
 * mirroring, then follows the playback state. init reads the receiver address, sets up the shared
 * ProtocolSender and the reverse ConnectionChannel, and builds a main-thread Handler. start needs
 * that handler, channel and the preferences, so init must run first. Commands go out as one-shot
 * requests, and their replies post delayed Handler messages that notify the listener. Position
 * arrives two ways: a one-second playback-info poll, and property-list events the receiver pushes
 * over the reverse channel. Both paths update duration, position and the playing flag.
 */
package com.hpplay.sdk.source.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;
import com.hpplay.common.asyncmanager.AsyncFileParameter;
import com.hpplay.common.asyncmanager.AsyncFileRequestListener;
import com.hpplay.common.asyncmanager.AsyncManager;
import com.hpplay.common.utils.DeviceUtil;
import com.hpplay.common.utils.LeLog;
import com.hpplay.common.utils.LeboUtil;
import com.hpplay.sdk.source.api.DanmukuInfo;
import com.hpplay.sdk.source.api.ILelinkMirrorManager;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.browse.data.BrowserInfo;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.common.cloud.SourceDataReport;
import com.hpplay.sdk.source.common.store.Session;
import com.hpplay.sdk.source.common.utils.HapplayUtils;
import com.hpplay.sdk.source.common.utils.PictureUtil;
import com.hpplay.sdk.source.http.ConnectionChannel;
import com.hpplay.sdk.source.http.ProtocolSender;
import com.hpplay.sdk.source.http.RequestBuilder2;
import com.hpplay.sdk.source.http.ResultCallback;
import com.hpplay.sdk.source.mirror.MirrorManagerImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class LelinkPlayerControl extends BaseLelinkPlayer {
    private static final String TAG = "LelinkPlayerControl";
    /**
     * Fixed session id used on volume requests in place of the per-push sessionId.
     */
    private static final String APP_UUID = "1bd6ceeb-fffd-456c-a09c-996053a7a08c";
    /**
     * Preference key that caches a granted overlay permission, so later mirror starts skip the
     * Settings check.
     */
    private static final String KEY_WINDOW_PERMISSION = "key_has_window_permiss";
    /**
     * Request code passed with the overlay-permission settings intent.
     */
    private static final int REQUEST_OVERLAY_PERMISSION = 1234;

    /**
     * Handler message codes. Each one that is posted is removed before it is re-posted, so at most
     * one of each kind is pending.
     */
    private static final int MSG_GET_DURATION = 120;
    private static final int MSG_SEEK = 130;
    private static final int MSG_PAUSE = 140;
    private static final int MSG_START = 150;
    /**
     * Posted 3 s after a push starts and reported as an error, unless scheduleStart removes it
     * first.
     */
    private static final int MSG_PLAY_TIMEOUT = 151;
    private static final int MSG_RESERVED = 152;
    /**
     * Handled by calling channel.sendHeartbeat. It is posted once, 1500 ms after startHeartbeat
     * connects the channel.
     */
    private static final int MSG_HEARTBEAT_STOP = 153;
    /**
     * Delay in milliseconds between playback-info polls.
     */
    private static final int DEFAULT_DELAY = 1000;
    /**
     * Copied from playerInfo in start. It picks the push path, and sendPlayRequest uses it to
     * choose the user agent and to return early for types 103 and 2.
     */
    private int protocolType;
    private ILelinkMirrorManager mirrorManager;
    /**
     * True from startMirror until stopMirror. stop() checks it, and the push cases in start()
     * check it to end any running mirror.
     */
    private boolean mirroring;
    /**
     * Last duration and position reported to the listener, taken from either a poll reply or a
     * reverse event. A poll reply's float values are truncated to int.
     */
    private int duration = 0;
    private int position = 0;
    private Handler handler;
    private ILelinkPlayerListener playerListener;
    private SharedPreferences preferences2;
    private boolean windowPermissionGranted;
    private String tempImagePath = null;
    /**
     * Set by a successful play or resume reply or by a "playing" event. While it is false,
     * parsePosition ignores poll replies and does not reschedule, so clearing it ends the polling
     * loop.
     */
    private boolean playing = false;
    /**
     * One-shot request sender, kept alive to the receiver's ip and port. release sets it to null,
     * which makes the commands that check it return early.
     */
    private ProtocolSender connector = new ProtocolSender();
    /**
     * Reverse connection on which the receiver pushes events into reverseCallback.
     */
    private ConnectionChannel channel;
    /**
     * Stays empty if DeviceUtil throws. It is sent in the play and photo request headers.
     */
    private String imei = "";

    // Handles events pushed back by the receiver over the reverse connection
    ResultCallback reverseCallback = new ResultCallback() {
        private static final String SWITCHING_PROTOCOLS = "Switching Protocols";
        private static final String STATE_PLAYING = "playing";
        private static final String STATE_PAUSED = "paused";
        private static final String STATE_STOPPED = "stopped";
        private static final String STATE_LOADING = "loading";
        private static final String STATE_ERROR = "error";
        private static final String KEY_DURATION = "Duration";
        private static final String KEY_POSITION = "Position";
        private static final String STOP_MEDIA_COMPLETION = "media_completion";
        private static final String STOP_PHONE_VIDEO_HIDE = "phonevideohide";
        private static final String STOP_PHOTO_HIDE = "photohide";
        private static final String KEY_STOP_TYPE = "stoptype";
        private static final String KEY_STATE = "state";
        private static final String STATE_ENDED = "ended";

        @Override
        public void onResult(final String result) {
            parseResult(result);
        }

        private void parseResult(final String result) {
            // Locks on the callback object itself, so events from overlapping deliveries are
            // processed one at a time.
            synchronized (this) {
                // The photo-hide marker is matched on the raw text before parsing. It therefore
                // stops the session even when the body is not a valid property list.
                if (result.contains(STOP_PHOTO_HIDE)) {
                    if (playerListener != null) {
                        playerListener.onStop();
                    }
                    LeLog.d(TAG, "on PHOTO_HIDE");
                    playing = false;
                    channel.disconnect();
                    return;
                }

                NSDictionary dic;
                try {
                    // A body that fails to parse is logged and ignored. So is one whose root is
                    // not a dictionary, because the cast throws.
                    dic = (NSDictionary) PropertyListParser.parse(result.getBytes());
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                    return;
                }
                if (dic == null) {
                    return;
                }
                // Defaults of "0" make a missing key fail the positive check below, so no position
                // update is sent.
                String duration = "0";
                String position = "0";
                if (dic.containsKey(KEY_DURATION)) {
                    duration = dic.objectForKey(KEY_DURATION).toString();
                }
                if (dic.containsKey(KEY_POSITION)) {
                    position = dic.objectForKey(KEY_POSITION).toString();
                }
                try {
                    // The listener is updated only when both values are positive. For example,
                    // Duration 120 with Position 0 is skipped and the previous values remain.
                    // Non-integer text such as "12.5" throws and is caught below.
                    if (Integer.valueOf(duration) > 0 && Integer.valueOf(position) > 0) {
                        // A pushed position makes the queued poll redundant, so it is dropped.
                        // Polling restarts only when something calls scheduleDurationQuery again.
                        if (handler != null && handler.hasMessages(MSG_GET_DURATION)) {
                            handler.removeMessages(MSG_GET_DURATION);
                        }
                        LelinkPlayerControl.this.duration = Integer.valueOf(duration);
                        LelinkPlayerControl.this.position = Integer.valueOf(position);
                        if (LelinkPlayerControl.this.playerListener != null) {
                            LeLog.d(TAG, "reverse to uiduration : " + duration + "position : " + position);
                            LelinkPlayerControl.this.playerListener.onPositionUpdate(LelinkPlayerControl.this.duration, LelinkPlayerControl.this.position);
                        }
                    }
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }

                if (dic.containsKey(KEY_STATE)) {
                    String state = dic.objectForKey(KEY_STATE).toString();
                    switch (state) {
                        case STATE_PLAYING:
                            if (!playing) {

                            }
                            playing = true;
                            LeLog.d(TAG, "PLAYING");
                            break;
                        // The receiver stopped: notify the listener, clear the flag and close the
                        // reverse connection.
                        case STATE_STOPPED:
                            if (playerListener != null) {
                                playerListener.onStop();
                            }
                            LeLog.d(TAG, "state on stop---------");
                            playing = false;
                            channel.disconnect();
                            break;
                        // Clearing playing here also makes parsePosition end the polling loop on
                        // its next reply.
                        case STATE_LOADING:
                            playing = false;
                            LeLog.d(TAG, "LOADING");
                            break;
                        case STATE_PAUSED:
                            LeLog.d(TAG, "PAUSED " + playing);
                            // onPause fires only on a change from playing to paused. When pause()
                            // has already cleared the flag, the receiver's paused event does not
                            // notify a second time.
                            if (playing) {
                                schedulePause();
                            }
                            playing = false;
                            break;
                        case STATE_ERROR:
                            LeLog.d(TAG, "ERROR");
                            channel.disconnect();
                            playing = false;
                            break;
                        default:
                            break;
                    }
                }
                // Stop type arrives as its own key, apart from state. Media completion and
                // phone-video hide both end the session and close the reverse channel.
                if (dic.containsKey(KEY_STOP_TYPE)) {
                    final String stopType = dic.objectForKey(KEY_STOP_TYPE).toString();
                    if (TextUtils.equals(stopType, STOP_MEDIA_COMPLETION)) {
                        if (playerListener != null) {
                            playerListener.onCompletion();
                            LeLog.d(TAG, "on completion");
                            playing = false;
                            channel.disconnect();
                        }
                    } else if (TextUtils.equals(stopType, STOP_PHONE_VIDEO_HIDE)) {
                        if (playerListener != null) {
                            playerListener.onStop();
                        }
                        LeLog.d(TAG, "on stop");
                        playing = false;
                        channel.disconnect();
                    }
                }
            }
        }
    };


    /**
     * Type 0 goes to the push report and type 1 to the mirror report. Any other type, such as 2
     * from pause and resume, only notifies the listener. errorCode is sent as a string in the
     * report, and both codes go to the listener.
     */
    private void reportError(int type, int code, int errorCode) {
        if (type == 0) {
            SourceDataReport.getInstance().onPushSend(sessionId, 1, 0, String.valueOf(errorCode), null);
        } else if (type == 1) { //mirror
            SourceDataReport.getInstance().onMirrorSend(sessionId, 1, 0, String.valueOf(errorCode), null);
        }
        if (playerListener != null) {
            playerListener.onError(code, errorCode);
        }
    }

    /**
     * Parses a text reply holding "duration:" and "position:". Position is the number after the
     * last colon, and duration is the number after the last colon before "position". For example,
     * "duration: 125.5 position: 30.2" gives position 30 and duration 125. A value that fails to
     * parse becomes 0.
     */
    private void parsePosition(String result) {
        // Returns without rescheduling, which is how the one-second poll loop stops once playing
        // is false.
        if (!playing) return;
        if (result.contains("duration:") && result.contains("position:")) {
            try {
                position = (int) Float.parseFloat(result.substring(result.lastIndexOf(":") + 1).trim());
            } catch (Exception e) {
                LeLog.w(TAG, e);
                position = 0;
            }
            try {
                String durationStr = result.substring(0, result.lastIndexOf("position"));
                duration = (int) Float.parseFloat(durationStr.substring(durationStr.lastIndexOf(":") + 1).trim());
            } catch (Exception e) {
                LeLog.w(TAG, e);
                duration = 0;
            }
            if (playerListener != null) {
                LeLog.d(TAG, "post to ui");
                playerListener.onPositionUpdate(duration, position);
            }
        }
        // Reschedules even when the markers are absent, so an unrelated reply still keeps the poll
        // running.
        scheduleDurationQuery();
    }

    private void initHandler() {
        // Bound to the main looper, so listener callbacks from these messages run on the UI
        // thread.
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Posted 500 ms after a successful push or resume. It reports the push as sent
                    // and calls onStart.
                    case MSG_START:
                        reportPushSend(1);
                        if (playerListener != null) {
                            playerListener.onStart();
                        }
                        break;
                    case MSG_PAUSE:
                        if (playerListener != null) {
                            playerListener.onPause();
                        }
                        break;
                    case MSG_PLAY_TIMEOUT:
                        // No success reply cancelled the timeout within 3 s, so the push is
                        // reported as failed.
                        reportError(0, 210010, 210012);
                        break;
                    case MSG_GET_DURATION:
                        LeLog.d(TAG, "------------->");

                        // Playback-info request. Its reply goes to parsePosition, which posts this
                        // message again, forming a loop with one-second spacing.
                        RequestBuilder2 finalBuilder = new RequestBuilder2();
                        byte[] bytes = finalBuilder
                                .playbackInfoRequest()
                                .setContentType("text/x-apple-plist+xml")
                                .setContentLength("0")
                                .setUserAgent("MediaControl/1.0")
                                .setSessionId(sessionId)
                                .buildBytes(true);

                        LeLog.d(TAG, "----------- handler start get duration  ----------");
                        connector.send(new ResultCallback() {
                            @Override
                            public void onResult(String result) {
                                LeLog.d(TAG, playing + "  get dration result-->" + result);
                                parsePosition(result);
                            }
                        }, false, true, bytes);
                        break;
                    case MSG_SEEK:
                        // The built string is a format template, and msg.arg1 (the target position
                        // from seek) is substituted into it before sending.
                        String mediaRequest1 = new RequestBuilder2()
                                .seekRequest()
                                .setContentLength("0")
                                .setUserAgent("MediaControl/1.0")
                                .setSessionId(sessionId)
                                .buildString(true);
                        connector.send(new ResultCallback() {
                            @Override
                            public void onResult(String result) {
                                // seek removed the pending poll, so the reply restarts it,
                                // whatever the reply says.
                                scheduleDurationQuery();
                                LeLog.d(TAG, "seek callback result-->" + result);
                                if (result.contains("200")) {
                                }
                            }
                        }, false, true, String.format(mediaRequest1, msg.arg1 + "").getBytes());
                        break;
                    case MSG_HEARTBEAT_STOP:
                        channel.sendHeartbeat();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Disconnects first, so a repeated start replaces the reverse connection rather than opening a
     * second one. The upgrade request with purpose "event" asks the receiver to push events on
     * this connection into reverseCallback.
     */
    private void startHeartbeat() {
        channel.disconnect();
        byte[] request = new RequestBuilder2()
                .reverseRequest()
                .setUpgrade("PTTH/1.0")
                .setConnection("Upgrade")
                .setPurpose("event")
                .setContentLength("0")
                .setUserAgent("MediaControl/1.0")
                .setSessionId(sessionId)
                .buildBytes(true);
        channel.connect(reverseCallback, request);
        // Posts a single heartbeat 1.5 s after connecting and drops any earlier pending one.
        handler.removeMessages(MSG_HEARTBEAT_STOP);
        handler.sendEmptyMessageDelayed(MSG_HEARTBEAT_STOP, 1500);
    }

    @Override
    public void start() {
        protocolType = playerInfo.getType();

        // Resets the sender and drops any pending poll, so a previous session's loop does not
        // carry over into this one.
        connector.reset();
        handler.removeMessages(MSG_GET_DURATION);
        switch (protocolType) {
            // URL push: open the event channel, end any mirror, and arm the timeout before
            // sending. If the play reply succeeds, scheduleStart cancels the timeout.
            case 101:
            case 102:
                startHeartbeat();
                if (mirroring) {
                    stopMirror();
                }
                schedulePlayTimeout();
                sendPlayRequest();
                break;
            // Mirroring needs an activity (error 211003 otherwise) and API 21 or later (error
            // 211001). Below API 23 no overlay permission is checked.
            case 2:
                if (playerInfo.getActivity() == null) {
                    reportError(1, 211000, 211003);
                    return;
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    reportError(1, 211000, 211001);
                    return;
                }

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    startMirror(playerInfo.getActivity());
                    return;
                }

                // A cached true skips Settings.canDrawOverlays, which exists only from API 23 and
                // is reached only on that path.
                windowPermissionGranted = preferences2.getBoolean(KEY_WINDOW_PERMISSION, false);
                if (!windowPermissionGranted) {
                    if (!Settings.canDrawOverlays(playerInfo.getActivity())) {
                        // Without permission, the code opens the system overlay screen and does
                        // not mirror. A later start() after the user grants permission takes the
                        // branch below and caches the result.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + playerInfo.getActivity().getPackageName()));
                        playerInfo.getActivity().startActivityForResult(intent, REQUEST_OVERLAY_PERMISSION);
                    } else {
                        // commit writes the flag synchronously before mirroring starts.
                        preferences2.edit().putBoolean(KEY_WINDOW_PERMISSION, true).commit();
                        startMirror(playerInfo.getActivity());
                    }
                } else {
                    startMirror(playerInfo.getActivity());
                }
                break;
            // Photo push: the timeout is armed right after the image work begins. Downloading is
            // asynchronous, and a successful upload reply calls scheduleStart to cancel the
            // timeout.
            case 103:
                startHeartbeat();
                if (mirroring) {
                    stopMirror();
                }
                downloadPreviewImage();
                schedulePlayTimeout();
                break;
            default:
                break;
        }
    }

    @Override
    public void setVolume(float volume) {
        // Volume requests carry the fixed APP_UUID session and a volume-type header, not the push
        // session id.
        if (connector == null) return;
        String setVolumeCmd = new RequestBuilder2()
                .setVolumeRequest()
                .setUserAgent("HappyCast3,1")
                .setSessionId(APP_UUID)
                .setVolumeType("1")
                .setContentLength("0")
                .buildString(true);

        // volume is the 0..1 fraction every player takes; the receiver wants 0..100, so 0.5 sends 50.
        connector.send(new ResultCallback() {
            @Override
            public void onResult(String result) {
                LeLog.d(TAG, "result-->" + result);
                if (result.contains("200")) {
                }
            }
        }, false, true, String.format(setVolumeCmd, (int) (volume * 100) + "").getBytes());
    }

    @Override
    public void seek(int pos) {
        // Debounces seeks. Each call removes the pending seek and waits 300 ms, so calls to 10, 20
        // and 30 within that window send only 30. Polling also stops until the seek reply restarts
        // it.
        if (connector == null) return;
        handler.removeMessages(MSG_GET_DURATION);
        handler.removeMessages(MSG_SEEK);
        Message message = Message.obtain(null, MSG_SEEK, pos, 0);

        handler.sendMessageDelayed(message, 300);
    }

    /**
     * The mirroring flag is set only when a manager instance exists. Listener, audio, resolution,
     * bitrate and session are all handed over before startMirror.
     */
    public void startMirror(Activity activity) {
        mirrorManager = MirrorManagerImpl.getInstance();
        if (mirrorManager != null) {
            mirroring = true;
            mirrorManager.setPlayerListener(playerListener);
            mirrorManager.setAudioEnable(playerInfo.isMirrorAudioEnable());
            mirrorManager.setResolutionLevel(playerInfo.getResolutionLevel());
            mirrorManager.setBitrateLevel(playerInfo.getBitRateLevel());
            mirrorManager.setSessionId(sessionId);
            mirrorManager.startMirror(activity, browseData);
        }
    }

    @Override
    public void init(Context context, BrowserInfo browseData, LelinkServiceInfo appData) {
        // The port comes from the browse entry's "lelinkport" extra. If it is absent or not
        // numeric it stays 0, and both the sender and the reverse channel use that port. The
        // handler is built last.
        super.init(context, browseData, appData);
        try {
            imei = DeviceUtil.getIMEI(this.context);
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        preferences2 = PreferenceManager.getDefaultSharedPreferences(this.context);
        int port = 0;
        try {
            port = Integer.valueOf(browseData.getExtraInfo()
                    .get("lelinkport"));
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        LeLog.d(TAG, "===>" + port);
        connector.keepAlive(browseData.getIp(), port);
        channel = new ConnectionChannel(browseData.getIp(), port);

        initHandler();
    }

    @Override
    public void setDanmukuInfo(DanmukuInfo danmakuInfo) {
        super.setDanmukuInfo(danmakuInfo);
    }

    @Override
    public void setPlayerListener(ILelinkPlayerListener listener) {
        // Stored for later callbacks. A mirror already running keeps the listener it received in
        // startMirror.
        playerListener = listener;
    }

    @Override
    public void pause() {
        if (connector == null) {
            return;
        }

        handler.removeMessages(MSG_GET_DURATION);

        byte[] params = new RequestBuilder2()
                .pauseRequest()
                .setContentLength("0")
                .setUserAgent("MediaControl/1.0")
                .setSessionId(sessionId)
                .buildBytes(true);

        connector.send(new ResultCallback() {
            @Override
            public void onResult(String result) {
                if (result.contains("200")) {
                    playing = false;
                    schedulePause();
                } else {
                    reportError(2, 210020, 210012);
                }
                LeLog.d(TAG, "result-->" + result);
            }
        }, false, true, params);
    }

    @Override
    public void clearDanmukuInfo(DanmukuInfo danmuInfo) {
        if (danmuInfo == null) return;
        String json = danmuInfo.toJson();
        byte[] params = new RequestBuilder2()
                .danmakuRequest()
                .setUserAgent("HappyCast3,1")
                .setSessionId("1bd6ceeb-fffd-456c-a09c-996053a7a08c")
                .setContentLength(json.getBytes().length + "")
                .setContent(json)
                .buildBytes(true);

        String sendContent = new RequestBuilder2()
                .danmakuRequest()
                .setUserAgent("HappyCast3,1")
                .setSessionId("1bd6ceeb-fffd-456c-a09c-996053a7a08c")
                .setContentLength(json.getBytes().length + "")
                .setContent(json)
                .buildString(true);

        LeLog.d(TAG, "DANMUKU --->" + sendContent);

        connector.send(new ResultCallback() {
            @Override
            public void onResult(String result) {
                LeLog.d(TAG, "DANMUKU --->" + result);
            }
        }, false, true, params);
    }

    @Override
    public void resume() {
        if (connector == null) {
            return;
        }

        byte[] params = new RequestBuilder2()
                .resumeRequest()
                .setContentLength("0")
                .setUserAgent("MediaControl/1.0")
                .setSessionId(sessionId)
                .buildBytes(true);

        connector.send(new ResultCallback() {
            @Override
            public void onResult(String result) {
                if (result.contains("200")) {
                    playing = true;
                    scheduleStart();
                } else {
                    reportError(2, 210040, 210012);
                }
                LeLog.d(TAG, "result-->" + result);
                scheduleDurationQuery();
            }
        }, false, true, params);
    }

    @Override
    public void volumeUp() {
        if (connector == null) {
            return;
        }

        byte[] params = new RequestBuilder2()
                .volumeUpRequest()
                .setUserAgent("HappyCast3,1")
                .setContentLength("0")
                .setSessionId(APP_UUID)
                .buildBytes(true);

        connector.send(new ResultCallback() {
            @Override
            public void onResult(String result) {
                LeLog.d(TAG, "result-->" + result);
                if (result.contains("200")) {
                }
            }
        }, false, true, params);
    }

    @Override
    public void volumeDown() {
        if (connector == null) {
            return;
        }

        byte[] params = new RequestBuilder2()
                .volumeDownRequest()
                .setUserAgent("HappyCast3,1")
                .setContentLength("0")
                .setSessionId(APP_UUID)
                .buildBytes(true);

        connector.send(new ResultCallback() {
            @Override
            public void onResult(String result) {
                LeLog.d(TAG, "result-->" + result);
                if (result.contains("200")) {
                }
            }
        }, false, true, params);
    }

    @Override
    public void stop() {
        if (mirroring) {
            stopMirror();
            return;
        }
        playing = false;
        LeLog.d(TAG, "stop00---");
        if (connector == null) {
            return;
        }

        if (channel != null) {
            channel.disconnect();
        }
        handler.removeMessages(MSG_GET_DURATION);

        byte[] params = new RequestBuilder2()
                .stopRequest()
                .setContentLength("0")
                .setUserAgent("MediaControl/1.0")
                .setSessionId(sessionId)
                .buildBytes(true);

        connector.send(new ResultCallback() {
            @Override
            public void onResult(String result) {
                LeLog.d(TAG, "stop result-->" + result);
                if (playerListener != null) {
                    playerListener.onStop();
                }
            }
        }, false, true, params);
    }


    /**
     * Removing the play timeout here is what lets a successful play, photo upload or resume beat
     * the 3 s error. onStart follows 500 ms later.
     */
    void scheduleStart() {
        if (handler != null) {
            handler.removeMessages(MSG_START);
            handler.removeMessages(MSG_PLAY_TIMEOUT);
            handler.sendEmptyMessageDelayed(MSG_START, 500);
        }
    }

    /**
     * Restarts the 3 s window on each call. After release the handler is null and this does
     * nothing.
     */
    void schedulePlayTimeout() {
        if (handler != null) {
            handler.removeMessages(MSG_PLAY_TIMEOUT);
            handler.sendEmptyMessageDelayed(MSG_PLAY_TIMEOUT, 3000);
        }
    }

    /**
     * Delays onPause by 500 ms and replaces any pending one.
     */
    void schedulePause() {
        if (handler != null) {
            handler.removeMessages(MSG_PAUSE);
            handler.sendEmptyMessageDelayed(MSG_PAUSE, 500);
        }
    }

    /**
     * With no local path but a URL, the image is downloaded to the app files directory and then
     * uploaded. Otherwise it is uploaded directly, and uploadImage reports 210002 if no local path
     * exists.
     */
    void downloadPreviewImage() {
        if (TextUtils.isEmpty(playerInfo.getLocalPath()) && !TextUtils.isEmpty(playerInfo.getUrl())) {
            // A fixed file name, so each download overwrites the previous temporary image.
            tempImagePath = context.getFilesDir().getPath() + File.separator + "temp.jpg";
            File temp = new File(tempImagePath);
            try {
                temp.createNewFile();
            } catch (IOException e) {
                LeLog.w(TAG, e);
            }
            AsyncFileParameter reqParameter = new AsyncFileParameter(
                    playerInfo.getUrl(), temp.getAbsolutePath());
            final AsyncFileRequestListener callback = new AsyncFileRequestListener() {

                @Override
                public void onDownloadFinish(AsyncFileParameter p) {
                    // Uploads only when the result type is 8 and playerInfo is still set. The
                    // local path is pointed at the downloaded file first.
                    if (p.out.resultType == 8
                            && playerInfo != null) {
                        playerInfo.setLocalPath(tempImagePath);
                        uploadImage();
                    }
                }

                @Override
                public void onDownloadUpdate(long total, long current) {
                    super.onDownloadUpdate(total, current);
                    LeLog.d(TAG, "--------->" + total);
                }
            };
            AsyncManager.getInstance().exeFileTask(reqParameter, callback);
        } else {
            uploadImage();
        }
    }


    /**
     * Re-encodes the image as JPEG at quality 90 and sends those bytes as the body, with their
     * length as the content length. An empty path reports 210002 and an undecodable image reports
     * 210001. Only a reply containing "200" cancels the play timeout.
     */
    void uploadImage() {
        if (TextUtils.isEmpty(playerInfo.getLocalPath())) {
            reportError(0, 210000, 210002);
            return;
        }
        Bitmap bitmap = PictureUtil.compressBitmap(playerInfo.getLocalPath());
        if (bitmap == null) {
            reportError(0, 210000, 210001);
            return;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] array = baos.toByteArray();
        long now = System.currentTimeMillis();
        // The MD5 is computed over the file on disk, not over the re-encoded bytes that are sent.
        String md5 = HapplayUtils.getFileMD5(playerInfo.getLocalPath());
        LeLog.d(TAG, System.currentTimeMillis() - now + " md5 :" + md5);
        byte[] params = new RequestBuilder2()
                .photoRequest()
                .setFileMd5(md5)
                .withSourceInfo()
                .setDeviceName(Build.MANUFACTURER + " " + Build.MODEL)
                .setImei(imei)
                .setPushUri(Session.getInstance().getPushUri())
                .setAppKey(Session.getInstance().appKey)
                .setSourceHid(LeboUtil.getSourceHID(context))
                .setCuid(LeboUtil.getCUid(context) + "")
                .setContentLength(array.length + "")
                .setUserAgent("MediaControl/1.0")
                .setSessionId(sessionId)
                .buildBytes(true);

        connector.send(new ResultCallback() {
            @Override
            public void onResult(String result) {
                if (result.contains("200")) {
                    scheduleStart();
                }
            }
        }, false, true, params, array);
    }

    /**
     * The body is a text/parameters block holding the URL, start position and push uri. A start
     * position of zero or less is sent as 0. Type 101 uses the audio user agent, and other types
     * use MediaControl.
     */
    void sendPlayRequest() {
        if (connector == null || protocolType == 103 || protocolType == 2)
            return;
        int pos = 0;
        if (playerInfo.getStartPosition() > 0) {
            pos = playerInfo.getStartPosition();
        }
        byte[] content = new RequestBuilder2()
                .setUrl(playerInfo.getUrl())
                .setStartPosition(pos + "")
                .setPushUri(Session.getInstance().getPushUri())
                .buildBytes(true);
        byte[] params = new RequestBuilder2()
                .playRequest()
                .setContentType("text/parameters")
                .setContentLength(content.length + "")
                .setUserAgent(101 == protocolType ? "HappyCast/Audio 1.0" : "MediaControl/1.0")
                .setSessionId(sessionId)
                .withSourceInfo()
                .setDeviceName(Build.MANUFACTURER + " " + Build.MODEL)
                .setImei(imei)
                .setAppKey(Session.getInstance().appKey)
                .setSourceHid(LeboUtil.getSourceHID(context))
                .setCuid(LeboUtil.getCUid(context) + "")
                .setPlatform("Android")
                .buildBytes(true);

        LeLog.d(TAG, "protocol  : " + new String(params));
        LeLog.d(TAG, "content  :  " + new String(content));

        connector.send(new ResultCallback() {
            @Override
            public void onResult(String result) {
                LeLog.d(TAG, "result-->" + result);
                // On a reply containing "200", polling starts, playing is set, onStart is posted
                // and the receiver is saved as the last pushed device.
                if (result.contains("200")) {
                    scheduleDurationQuery();
                    playing = true;
                    scheduleStart();
                    onPushSuccess();
                }
            }
        }, false, true, params, content);
    }


    /**
     * The receiver took the media, so it is remembered as the last pushed device.
     */
    void onPushSuccess() {
        saveLastPushDevice();
    }

    /**
     * Posts the next playback-info poll one second out, replacing any pending one. After release
     * the handler is null and this does nothing.
     */
    void scheduleDurationQuery() {
        if (handler != null) {
            LeLog.d(TAG, "get duration -->" + playing);
            handler.removeMessages(MSG_GET_DURATION);
            handler.sendEmptyMessageDelayed(MSG_GET_DURATION, DEFAULT_DELAY);
        }
    }

    @Override
    public void release() {
        super.release();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (channel != null) {
            channel.disconnect();
        }
        connector = null;
        playing = false;
    }

    /**
     * Clears the flag even when no mirror manager was obtained.
     */
    public void stopMirror() {
        mirroring = false;
        if (mirrorManager != null) {
            mirrorManager.stopMirror();
        }
    }
}
