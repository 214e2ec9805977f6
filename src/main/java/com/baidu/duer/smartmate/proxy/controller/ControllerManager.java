/*
 * Routes JSON messages from one device to per-topic controllers, and offers the outbound commands
 * those controllers send to the device whose id the constructor stores. An incoming string goes
 * through dispatch into a queue that a single background thread drains. That thread parses each
 * message in dispatcher, picks a message code from the payload type and posts it to a main-looper
 * Handler, whose callback calls the matching notify method, so observers reached this way run on
 * the main thread. Most controllers are created by their register methods, and most command
 * methods do nothing until then. The background thread also tracks the current audio token and a
 * small cache of player-info messages, so a track's details are delivered once that track starts.
 */
package com.baidu.duer.smartmate.proxy.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.duer.libcore.Config;
import com.baidu.duer.libcore.util.ConsoleLogger;
import com.baidu.duer.libcore.util.ToastUtil;
import com.baidu.duer.smartmate.DuerApp;
import com.baidu.duer.smartmate.base.NotProguard;
import com.baidu.duer.smartmate.out.DuerSDK;
import com.baidu.duer.smartmate.protocol.dlp.bean.Header;
import com.baidu.duer.smartmate.protocol.dlp.bean.Payload;
import com.baidu.duer.smartmate.protocol.dlp.bean.ThirdPartyPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.alerts.AlertsGetStatusPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.alerts.SetAlertPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.audioplayer.AudioplayerStatusPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.audioplayer.PlaybackInfoPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.debug.BotIdPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.debug.DebugStatusPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.deviceinfo.DeviceInfoPayLoad;
import com.baidu.duer.smartmate.protocol.dlp.bean.location.LocationPayLoad;
import com.baidu.duer.smartmate.protocol.dlp.bean.protocol.ProtocolPayLoad;
import com.baidu.duer.smartmate.protocol.dlp.bean.screen.ButtonClicked;
import com.baidu.duer.smartmate.protocol.dlp.bean.screen.RadioButtonClicked;
import com.baidu.duer.smartmate.protocol.dlp.bean.screen.RenderPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.speaker.SpeakerStatusPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.systemupdate.SystemUpdateStatusPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.tts.TTSInfoPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.tvlink.TvLinkStatusPayload;
import com.baidu.duer.smartmate.proxy.SendMessageStatus;
import com.baidu.duer.smartmate.proxy.bean.AlertMessage;
import com.baidu.duer.smartmate.proxy.bean.LocationMessage;
import com.baidu.duer.smartmate.proxy.bean.PlaybackCommand;
import com.baidu.duer.smartmate.proxy.bean.ProtocolMessage;
import com.baidu.duer.smartmate.proxy.bean.RenderPlayListMessage;
import com.baidu.duer.smartmate.proxy.bean.RenderPlayerMessage;
import com.baidu.duer.smartmate.proxy.bean.SpeakerMessage;
import com.baidu.duer.smartmate.proxy.filter.AlertMsgFilter;
import com.baidu.duer.smartmate.proxy.filter.LocationMsgFilter;
import com.baidu.duer.smartmate.proxy.filter.ProtocolMsgFilter;
import com.baidu.duer.smartmate.proxy.filter.SpeakerMsgFilter;
import com.baidu.duer.smartmate.proxy.inter.ISendMessageHandler;
import com.baidu.duer.smartmate.proxy.parser.ToClientDataParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 统一创建各Controller，接收消息并分发给对应的Controller
 * 另外DuerSDK提供的若干个业务方法操作，也都封装在了ControllerManager中
 */
@NotProguard
public class ControllerManager {

    /**
     * Message codes for the Handler's what field. dispatcher picks one per payload type and the
     * callback switch maps it back to a notify method, so a code, its payload type and its case
     * must stay paired.
     */
    private static final int FLAG_AUDIO_PLAYER_STATUS = 0;
    private static final int FLAG_SPEAKER_STATUS = 1;
    private static final int FLAG_AUTHENTICATION = 2;
    private static final int FLAG_ALERT_INFO = 4;
    private static final int FLAG_DEVICEINFO_STATUS = 5;
    private static final int FLAG_SCREEN = 6;
    private static final int FLAG_SCREEN_PLAYER_INFO = 7; //播放时更新渲染的音频的信息
    private static final int FLAG_LOCATION_STATUS = 10;
    private static final int FLAG_SUPPORT_EDNAME_SPACES = 11;
    private static final int FLAG_SYSTEM_UPDATE = 12;
    private static final int FLAG_SCREEN_AUDIO_LIST = 13;
    private static final int FLAG_TV_LINK = 14;
    private static final int FLAG_TTS_INFO = 15;
    private static final int FLAG_PLAYBACK_STATUS = 16;
    private static final int FLAG_DEBUG = 17;
    private static final int FLAG_THIRD_PARTY = 18;//第三方透传数据解析

    /**
     * Bundle key under which sendMessageToHandler stores the header name; the callback reads it
     * back as msgName for every notify call.
     */
    private static final String FLAG_NAME = "msg_name";
    /**
     * Posted only from the catch block of dispatcher, and only when Config.isDebug() is true; the
     * callback just shows a warning toast for it.
     */
    private static final int FLAG_JSON_PARSING_ERROR = 100;

    /**
     * Target device id handed to every controller call; checkDevice throws when it is null or
     * empty, but several command methods skip that check and pass it through as is.
     */
    private String mDeviceId;

    private AudioPlayerController audioPlayerController;  //音频播放的controller
    private AlertController alertController;  //闹钟、提醒等控制
    /**
     * Created together with the manager, unlike most controllers, so hardReset,
     * getDeviceInfoStatus and the device-info register and unregister methods call it without a
     * null check.
     */
    private DeviceInfoController deviceInfoController = new DeviceInfoController(); //设备信息
    /**
     * Also created with the manager, so sendDataByThirdParty and the third-party register methods
     * work without any earlier registration step.
     */
    private ThirdPartyController thirdPartyController = new ThirdPartyController();//第三方透传数据接收和发送
    private SpeakerController speakerController;  //音量、静音控制
    private LocationController locationController; //定位信息
    private ProtocolController protocolController; //协议信息
    private AuthenticationController authenticationController; //账号认证相关的信息
    private RenderController renderController;  //渲染卡片信息
    private PlayBackController playBackController;  //播放、停止、上一首、下一首等基础行为
    private SystemUpdateController systemUpdateController; //系统更新
    private RenderPlayListController playListController;  //播放列表
    private TvLinkController tvLinkController;  //联动操作控制
    private TTSInfoController ttsInfoController; //TTS配置信息
    private DebugController debugController; //Debug相关的配置信息
    private ScreenController screenController; //屏幕相关的数据：点击交互、上传等

    //当前正在播放的音频，用于匹配当前正在播放的音频详情比如封面图片的url等
    private String currentAudioToken = null;
    //统一处理正在播放的音频的详情信息list
    private List<RenderPlayerMessage> cachedRenderPlayerInfos = new ArrayList();
    /**
     * Cache capacity. Once the list holds this many entries, renderPlayerInfoUpdated removes the
     * last one (the oldest) before inserting a new one at the front.
     */
    private static int MAX_CACHED_RENDER_PLAYER_INFO_NUM = 3;

    /**
     * Only the getter and setter below use this flag; no other code in this class reads or writes
     * it.
     */
    private boolean isVerifySucc;  //用户的认证信息是否通过的标识

    /**
     * Bound to the main looper, so every message posted through sendMessageToHandler is handled on
     * the main thread, whichever thread posted it.
     */
    private Handler mHandler;

    /**
     * Stays null until the first addSendMessageHandler call, which creates a CopyOnWriteArrayList.
     * Iteration in notifySendMessageHandlers then works on a snapshot while other threads add or
     * remove handlers.
     */
    private List<ISendMessageHandler> mSendMessageHandlers;

    /**
     * Stores the device id and builds the main-thread Handler; the worker thread that feeds
     * dispatcher is started only by the first dispatch call, not here.
     */
    public ControllerManager(String deviceId) {

        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Message message = mHandler.obtainMessage();

                // msgName is the protocol header name that dispatcher read. Cached player info is
                // posted with the fixed name RenderPlayerInfo instead.
                String msgName = msg.getData().getString(FLAG_NAME);

                // Each case casts msg.obj to the type that dispatcher sent with that code; posting
                // a code with a different object type would throw ClassCastException here on the
                // main thread.
                switch (msg.what) {
                    case FLAG_AUDIO_PLAYER_STATUS:
                        AudioplayerStatusPayload audioplayerStatusPayload = (AudioplayerStatusPayload) msg.obj;
                        notifyAudioPlayerObservers(msgName, audioplayerStatusPayload); // 音频播放相关的数据

                        break;
                    case FLAG_SPEAKER_STATUS:
                        SpeakerStatusPayload speakerStatusPayload = (SpeakerStatusPayload) msg.obj;
                        // Speaker and alert payloads are converted to message beans here on the
                        // main thread, while location and protocol payloads are converted in
                        // dispatcher before posting.
                        SpeakerMessage speakerStatus = SpeakerMsgFilter.convert(speakerStatusPayload);
                        notifySpeakerObservers(msgName, speakerStatus);

                        break;
                    case FLAG_AUTHENTICATION:
                        Payload authenticationPayload = (Payload) msg.obj;
                        notifyAuthenticationObservers(msgName, authenticationPayload);

                        break;
                    case FLAG_ALERT_INFO:
                        AlertsGetStatusPayload alertsPayload = (AlertsGetStatusPayload) msg.obj;
                        // AlertMsgFilter turns the raw status payload into the AlertMessage type
                        // that alert observers are registered for.
                        AlertMessage alertMessage = AlertMsgFilter.convert(alertsPayload);
                        notifyAlertsObservers(msgName, alertMessage);

                        break;
                    case FLAG_DEVICEINFO_STATUS:
                        DeviceInfoPayLoad deviceInfoPayLoad = (DeviceInfoPayLoad) msg.obj;
                        notifyDeviceInfoObservers(msgName, deviceInfoPayLoad);

                        break;
                    // Reached by three payload kinds (plain render cards, player info and play
                    // lists), since dispatcher posts all of them under FLAG_SCREEN. Each is cast
                    // to RenderPayload for the render observers.
                    case FLAG_SCREEN:
                        RenderPayload renderPayload = (RenderPayload) msg.obj;
                        notifyRenderObservers(msgName, renderPayload);

                        break;
                    case FLAG_LOCATION_STATUS:
                        LocationMessage locationMessage = (LocationMessage) msg.obj;
                        notifyLocationObservers(msgName, locationMessage);

                        break;
                    case FLAG_SCREEN_AUDIO_LIST:
                        RenderPlayListMessage renderAudioInfoListMessage = (RenderPlayListMessage) msg.obj;
                        notifyPlayerListObservers(msgName, renderAudioInfoListMessage);
                        break;
                    // Arrives only from the token-matching helpers, never straight from a parsed
                    // payload, and always carries the name RenderPlayerInfo.
                    case FLAG_SCREEN_PLAYER_INFO:
                        RenderPlayerMessage renderPlayerInfoPayLoad = (RenderPlayerMessage) msg.obj;
                        notifyPlayerInfoObservers(msgName, renderPlayerInfoPayLoad);
                        break;

                    case FLAG_TV_LINK:
                        TvLinkStatusPayload tvLinkStatusPayload = (TvLinkStatusPayload) msg.obj;
                        notifyTvlinkObservers(msgName, tvLinkStatusPayload);
                        break;

                    case FLAG_SUPPORT_EDNAME_SPACES:
                        ProtocolMessage protocolMessage = (ProtocolMessage) msg.obj;
                        notifyProtocolObservers(msgName, protocolMessage);
                        break;

                    case FLAG_TTS_INFO:
                        TTSInfoPayload ttsInfoPayload = (TTSInfoPayload) msg.obj;
                        notifyTTSInfoObserver(msgName, ttsInfoPayload);
                        break;
                    case FLAG_PLAYBACK_STATUS:
                        PlaybackInfoPayload playbackInfoPayload = (PlaybackInfoPayload) msg.obj;
                        notifyAudioPlaybackInfoObserver(msgName, playbackInfoPayload);
                        break;
                    case FLAG_DEBUG:
                        DebugStatusPayload debugStatusPayload = (DebugStatusPayload) msg.obj;
                        notifyDebugObservers(msgName, debugStatusPayload);
                        break;
                    case FLAG_THIRD_PARTY:
                        ThirdPartyPayload thirdPartyPayload = (ThirdPartyPayload) msg.obj;
                        // Observers receive only the payload's string value, not the payload
                        // object, through the private notifyThirdParty.
                        notifyThirdParty(msgName, thirdPartyPayload.getValue());
                        break;

                    case FLAG_SYSTEM_UPDATE:
                        SystemUpdateStatusPayload systemUpdateStatusPayload = (SystemUpdateStatusPayload) msg.obj;
                        notifySystemUpdateObservers(msgName, systemUpdateStatusPayload);
                        break;

                    case FLAG_JSON_PARSING_ERROR:
                        // Uses the application context from DuerApp, because this callback has no
                        // view or activity of its own.
                        ToastUtil.toastWarnning(DuerApp.getInstance().getContext(), "消息解析错误");
                        break;

                }
                // Returning false lets the Handler go on to its own handleMessage, which does
                // nothing here because the Handler is not subclassed.
                return false;
            }
        });

        mDeviceId = deviceId;
    }

    /**
     * 检测设备是否合法
     */
    private void checkDevice() {
        // A null id and an empty id both fail. The thrown Error is not an Exception, so callers'
        // catch (Exception) blocks do not stop it.
        if (TextUtils.isEmpty(mDeviceId)) {
            throw new Error("mDeviceId  " + mDeviceId + " is empty");
        }
    }

    /**
     * Calls onStatus on each registered handler in the order they were added, on the caller's
     * thread. Before any handler has been added it does nothing.
     */
    public void notifySendMessageHandlers(SendMessageStatus status, String deviceId) {
        if (mSendMessageHandlers != null) {
            Iterator<ISendMessageHandler> iterator = mSendMessageHandlers.iterator();
            while (iterator.hasNext()) {
                iterator.next().onStatus(status, deviceId);
            }
        }
    }

    /**
     * Runs only on the worker thread. It parses one JSON string, checks the header, then the
     * authentication payload, then the general payload, and posts at most a few Handler messages.
     * Parse failures are caught and logged here and never reach the dispatch caller.
     */
    private void dispatcher(String responseJson) {
        try {
            ToClientDataParser parser = new ToClientDataParser(responseJson);
            Header header = parser.parseHeader();

            // A message whose header can't be parsed is dropped without a log line or
            // notification.
            if (header == null) {
                return;
            }

            String header_name = header.getName();
            // Authentication is tried before the general payload and returns early, so a message
            // that yields an authentication payload never reaches the type chain below.
            Payload authenticationPayload = parser.parseAuthenticationPayload();
            if (authenticationPayload != null) {
                sendMessageToHandler(FLAG_AUTHENTICATION, authenticationPayload, header_name);
                return;
            }
            Payload payload = parser.parsePayload();
            // A missing payload ends processing silently, and so does a payload type that matches
            // none of the instanceof branches.
            if (payload == null) {
                return;
            } else if (payload instanceof SpeakerStatusPayload) {
                sendMessageToHandler(FLAG_SPEAKER_STATUS, payload, header_name);

            } else if (payload instanceof AudioplayerStatusPayload) {
                AudioplayerStatusPayload audioplayerStatusPayload = (AudioplayerStatusPayload) payload;
                String token = audioplayerStatusPayload.getToken();
                // The token is updated before the status is posted. Any cached player info for the
                // new track is therefore queued on the Handler first, and observers see the track
                // details before this status message.
                currentAudioTokenUpdated(token);
                sendMessageToHandler(FLAG_AUDIO_PLAYER_STATUS, payload, header_name);
            } else if (payload instanceof PlaybackInfoPayload) {
                //音频播放信息
                PlaybackInfoPayload playbackInfoPayload = (PlaybackInfoPayload) payload;
                // Only the PlaybackStarted header moves the current token; every other playback
                // header is forwarded without changing it.
                if ("PlaybackStarted".equals(header_name)) {
                    //动态更新正在播放的音频信息的token
                    String token = playbackInfoPayload.getToken();
                    currentAudioTokenUpdated(token);

                }
                // Goes out under its own code even though the callback hands it to the same audio
                // player controller as player status.
                sendMessageToHandler(FLAG_PLAYBACK_STATUS, playbackInfoPayload, header_name);
            } else if (payload instanceof AlertsGetStatusPayload) {
                sendMessageToHandler(FLAG_ALERT_INFO, payload, header_name);

            } else if (payload instanceof DeviceInfoPayLoad) {
                // Forwarded unchanged; device-info observers receive the raw payload type rather
                // than a converted bean.
                sendMessageToHandler(FLAG_DEVICEINFO_STATUS, payload, header_name);

            } else if (payload instanceof RenderPlayerMessage) {
                // 音频信息
                sendMessageToHandler(FLAG_SCREEN, payload, header_name);
                //按token匹配当前播放的音频，更新或缓存音频详情
                renderPlayerInfoUpdated((RenderPlayerMessage) payload);

            } else if (payload instanceof RenderPlayListMessage) {
                //playlist
                sendMessageToHandler(FLAG_SCREEN, payload, header_name);
                // A play list is posted twice: once under FLAG_SCREEN for render observers, and
                // once under FLAG_SCREEN_AUDIO_LIST for play-list observers.
                sendMessageToHandler(FLAG_SCREEN_AUDIO_LIST, payload, header_name);
            } else if (payload instanceof RenderPayload) {
                //渲染卡片
                sendMessageToHandler(FLAG_SCREEN, payload, header_name);
            } else if (payload instanceof LocationPayLoad) {
                LocationPayLoad locationPayLoad = (LocationPayLoad) payload;
                // Converted here on the worker thread, so the Handler carries a LocationMessage
                // rather than the raw payload, which is what the FLAG_LOCATION_STATUS case casts
                // to.
                LocationMessage locationMessage = LocationMsgFilter.convert(locationPayLoad);

                sendMessageToHandler(FLAG_LOCATION_STATUS, locationMessage, header_name);
            } else if (payload instanceof ProtocolPayLoad) {
                ProtocolPayLoad protocolPayLoad = (ProtocolPayLoad) payload;
                ProtocolMessage protocolMessage = ProtocolMsgFilter.convert(protocolPayLoad);
                // Protocol payloads are also converted before posting and travel under
                // FLAG_SUPPORT_EDNAME_SPACES, which the callback routes to the protocol observers.
                sendMessageToHandler(FLAG_SUPPORT_EDNAME_SPACES, protocolMessage, header_name);

            } else if (payload instanceof SystemUpdateStatusPayload) {
                // 系统更新
                sendMessageToHandler(FLAG_SYSTEM_UPDATE, payload, header_name);

            } else if (payload instanceof TTSInfoPayload) {
                //tts配置信息
                sendMessageToHandler(FLAG_TTS_INFO, payload, header_name);
            } else if (payload instanceof DebugStatusPayload) {
                //debug 相关的配置
                sendMessageToHandler(FLAG_DEBUG, payload, header_name);
            } else if (payload instanceof TvLinkStatusPayload) {
                //TV联动
                sendMessageToHandler(FLAG_TV_LINK, payload, header_name);
            } else if (payload instanceof ThirdPartyPayload) {
                // The payload object is posted as is; the callback extracts its string value only
                // when notifying.
                sendMessageToHandler(FLAG_THIRD_PARTY, payload, header_name);
            }

        } catch (Exception e) {
            // Any exception from parsing, casting or posting lands here. The toast message is
            // posted only in debug builds, while the log line with the raw JSON is written in
            // every build.
            if (Config.isDebug()) {
                sendMessageToHandler(FLAG_JSON_PARSING_ERROR, "", "");
            }

            ConsoleLogger.printException(ControllerManager.class, "parser json error: " + responseJson, e);
        }

    }

    public boolean isVerifySucc() {
        return isVerifySucc;
    }

    public void setVerifySucc(boolean isVerifySucc) {
        this.isVerifySucc = isVerifySucc;
    }

    // 获取用户accessToken、登陆绑定云端
    public void passportPair() {
        // Like the other short overloads in this class, it passes a null ISendMessageHandler to
        // the full overload and changes nothing else.
        passportPair(null);
    }

    public void passportPair(ISendMessageHandler handler) {
        // Does nothing until registerAuthenticationObserver has created the controller, and there
        // is no checkDevice call, so an empty id is passed through.
        if (authenticationController == null) {
            return;
        }

        // The access token is read from DuerApp at call time, so each pairing uses whatever token
        // the app holds at that moment.
        String accessToken = DuerApp.getInstance().getAccessToken();
        authenticationController.passportPair(mDeviceId, accessToken, handler);
    }

    // thirdPartyId 登陆绑定云端
    public void thirdPartyPair(String thirdPartyId) {
        thirdPartyPair(thirdPartyId, null);
    }

    public void thirdPartyPair(String thirdPartyId, ISendMessageHandler handler) {
        if (authenticationController == null) {
            return;
        }

        // Sends the caller's third-party id instead of the app access token; the same
        // no-controller early return applies.
        authenticationController.thirdPartyPair(mDeviceId, thirdPartyId, handler);
    }

    //静音控制
    public void setSpeakerMute(boolean isMute) {
        setSpeakerMute(isMute, null);
    }

    public void setSpeakerMute(boolean isMute, ISendMessageHandler handler) {
        // checkDevice runs before the controller null check, so an empty id throws even when no
        // speaker observer has been registered.
        checkDevice();
        if (speakerController != null) {
            speakerController.setMute(mDeviceId, isMute, handler);
        }
    }

    //限制了音量范围：0 - 100
    public void setVolume(int volume) {
        setVolume(volume, null);
    }

    //限制了音量范围：0 - 100
    public void setVolume(int volume, ISendMessageHandler handler) {
        // Absolute volume, both ends included: 0 and 100 pass, while -1 or 101 is only logged and
        // dropped. The range is checked before checkDevice, so a bad value with an empty id only
        // logs.
        if (volume < 0 || volume > 100) {
            ConsoleLogger.printErrorInfo(DuerSDK.class, "setVolume  bad volume value");
            return;
        }
        checkDevice();
        if (speakerController != null) {
            speakerController.setVolume(mDeviceId, volume, handler);
        }
    }

    //限制了音量范围：-100 - 100
    public void setAdjustVolume(int volume) {
        setAdjustVolume(volume, null);
    }

    //限制了音量范围：-100 - 100
    public void setAdjustVolume(int volume, ISendMessageHandler handler) {
        // Relative change, both ends included: -20 turns the volume down by that step, 100 passes
        // and -101 is logged and dropped before the device check.
        if (volume < -100 || volume > 100) {
            ConsoleLogger.printErrorInfo(DuerSDK.class, "setAdjustVolume bad volume value");
            return;
        }

        checkDevice();
        if (speakerController != null) {
            speakerController.setAdjustVolume(mDeviceId, volume, handler);
        }
    }

    //系统更新
    public void systemUpdate() {
        systemUpdate(null);
    }

    public void systemUpdate(ISendMessageHandler handler) {
        // Update commands need registerSystemUpdateObserver to have run first; otherwise they
        // return without sending anything or calling the handler.
        if (systemUpdateController == null) {
            return;
        }
        systemUpdateController.startUpdate(mDeviceId, handler);
    }

    //获取系统更新状态
    public void systemUpdateGetStatus() {
        systemUpdateGetStatus(null);
    }

    public void systemUpdateGetStatus(ISendMessageHandler handler) {
        if (systemUpdateController == null) {
            return;
        }
        // Requests the update status; the reply comes back through dispatcher as a
        // SystemUpdateStatusPayload, posted under FLAG_SYSTEM_UPDATE.
        systemUpdateController.requestStatus(mDeviceId, handler);
    }

    // 第三方数据发送给硬件
    public void sendDataByThirdParty(String data) {
        sendDataByThirdParty(data, null);
    }

    public void sendDataByThirdParty(String data, ISendMessageHandler handler) {
        // Works without any registration because the third-party controller exists from
        // construction; no device check is made.
        thirdPartyController.sendData(mDeviceId, data, handler);
    }


    public void deviceCodePair() {
        deviceCodePair(null);
    }

    public void deviceCodePair(ISendMessageHandler handler) {
        if (authenticationController == null) {
            return;
        }

        // Starts device-code pairing; like the other authentication commands it is dropped
        // silently while the authentication controller is null.
        authenticationController.requestDeviceCodePair(mDeviceId, handler);
    }

    public void verifyUser(String deviceCode) {
        verifyUser(deviceCode, null);
    }

    public void verifyUser(String deviceCode, ISendMessageHandler handler) {
        if (authenticationController == null) {
            return;
        }

        // Sends the user-supplied device code with this manager's device id through the
        // authentication controller.
        authenticationController.verifyUser(mDeviceId, deviceCode, handler);
    }

    public void setLocation(double longitude, double latitude, LocationMessage.GeoCoordinateSystem system) {
        setLocation(longitude, latitude, system, null);
    }

    public void setLocation(double longitude, double latitude, LocationMessage.GeoCoordinateSystem system, ISendMessageHandler handler) {
        checkDevice();
        // Throws on an empty id first, then sends nothing unless registerLocationObserver has
        // created the location controller.
        if (locationController != null) {
            locationController.setLocation(mDeviceId, longitude, latitude, system, handler);
        }

    }

    public void hardReset() {
        hardReset(null);
    }

    public void hardReset(ISendMessageHandler handler) {
        checkDevice();
        // Reset goes through the device-info controller that exists from construction, so only the
        // device-id check can stop it.
        deviceInfoController.reset(mDeviceId, handler);
    }

    public void play(String token, String url, long offset) {
        play(token, url, offset, null);
    }

    //播放音频
    public void play(String token, String url, long offset, ISendMessageHandler handler) {
        checkDevice();
        // Token, url and offset are handed to the audio player controller unchanged; nothing is
        // sent before registerAudioPlayerObserver has created it.
        if (audioPlayerController != null) {
            audioPlayerController.play(mDeviceId, token, url, offset, handler);
        }
    }

    public void seekTo(long targetOffsetInMilliseconds) {
        seekTo(targetOffsetInMilliseconds, null);
    }

    public void seekTo(long targetOffsetInMilliseconds, ISendMessageHandler handler) {
        if (audioPlayerController != null) {
            audioPlayerController.seekTo(mDeviceId, targetOffsetInMilliseconds, handler);
        }
    }

    public void stop() {
        stop(null);
    }

    public void stop(ISendMessageHandler handler) {
        checkDevice();
        if (audioPlayerController != null) {
            audioPlayerController.stop(mDeviceId, handler);
        }
    }

    public void getAlertStatus() {
        getAlertStatus(null);
    }

    public void getAlertStatus(ISendMessageHandler handler) {
        checkDevice();
        if (alertController != null) {
            // Alert commands and status requests depend on registerAlertObserver having created
            // the alert controller.
            alertController.requestStatus(mDeviceId, handler);
        }
    }

    public void getRenderPlayListStatus() {
        getRenderPlayListStatus(null);
    }

    public void getRenderPlayListStatus(ISendMessageHandler handler) {
        checkDevice();
        if (playListController != null) {
            // Uses the play-list controller, which only registerPlayListObserver creates; the
            // reply reaches play-list observers through FLAG_SCREEN_AUDIO_LIST.
            playListController.requestStatus(mDeviceId, handler);
        }
    }

    public void getSpeakerStatus() {
        getSpeakerStatus(null);
    }

    public void getSpeakerStatus(ISendMessageHandler handler) {
        checkDevice();
        if (speakerController != null) {
            speakerController.requestStatus(mDeviceId, handler);
        }
    }

    public void getAudioPlayerStatus() {
        getAudioPlayerStatus(null);
    }

    public void getAudioPlayerStatus(ISendMessageHandler handler) {
        checkDevice();
        if (audioPlayerController != null) {
            audioPlayerController.requestStatus(mDeviceId, handler);
        }
    }

    public void getRenderPlayerInfoStatus() {
        getRenderPlayerInfoStatus(null);
    }

    public void getRenderPlayerInfoStatus(ISendMessageHandler handler) {
        checkDevice();
        if (audioPlayerController != null) {
            // Goes through the audio player controller, whose player-info observer is also the
            // target of notifyPlayerInfoObservers.
            audioPlayerController.requestRenderPlayerInfo(mDeviceId, handler);
        }
    }

    public void getDeviceInfoStatus() {
        getDeviceInfoStatus(null);
    }

    public void getDeviceInfoStatus(ISendMessageHandler handler) {
        checkDevice();
        // Needs no registration, because the device-info controller is created with the manager.
        deviceInfoController.requestStatus(mDeviceId, handler);
    }

    public void getLocationStatus() {
        getLocationStatus(null);
    }

    public void getLocationStatus(ISendMessageHandler handler) {
        checkDevice();
        if (locationController != null) {
            locationController.requestStatus(mDeviceId, handler);
        }
    }

    public void getProtocolStatus() {
        getProtocolStatus(null);
    }

    public void getProtocolStatus(ISendMessageHandler handler) {
        checkDevice();
        if (protocolController != null) {
            // Reply arrives as a ProtocolPayLoad that dispatcher converts and posts under
            // FLAG_SUPPORT_EDNAME_SPACES.
            protocolController.requestStatus(mDeviceId, handler);
        }
    }

    public void getTTSInfoStatus() {
        getTTSInfoStatus(null);
    }

    public void getTTSInfoStatus(ISendMessageHandler handler) {
        checkDevice();
        if (ttsInfoController != null) {
            ttsInfoController.requestStatus(mDeviceId, handler);
        }

    }

    public void playbackControllerCommand(PlaybackCommand playbackCommand) {
        playbackControllerCommand(playbackCommand, null);
    }

    /**
     * 播放、停止、上一首、下一首
     */
    public void playbackControllerCommand(PlaybackCommand playbackCommand, ISendMessageHandler handler) {

        // Unlike most command paths, the playback controller is created on demand here, so these
        // commands work without any observer registration.
        if (playBackController == null) {
            playBackController = new PlayBackController();
        }

        // Switching on a null command throws NullPointerException, and a constant not listed below
        // sends nothing.
        switch (playbackCommand) {
            case PLAY:
                playBackController.play(mDeviceId, handler);
                break;
            case STOP:
                playBackController.stop(mDeviceId, handler);
                break;
            case PREVIOUS:
                playBackController.previous(mDeviceId, handler);
                break;
            case NEXT:
                playBackController.next(mDeviceId, handler);
                break;
        }

    }

    public void setAlert(String token, SetAlertPayload.AlertType type, String scheduledTime, String alertPlayInfo) {
        setAlert(token, type, scheduledTime, alertPlayInfo, null);
    }

    /**
     * 设置提醒
     *
     * @param token 唯一ID 用于识别闹钟等
     * @param type  闹钟类型
     * @param time  时间
     * @param tips  提示内容
     */
    public void setAlert(String token, SetAlertPayload.AlertType type, String time, String tips, ISendMessageHandler handler) {
        // Alert parameters are forwarded unchanged; nothing here checks the token, type, time or
        // tips.
        checkDevice();
        if (alertController != null) {
            alertController.setAlert(mDeviceId, token, type, time, tips, handler);
        }
    }

    public void deleteAlert(String token) {
        deleteAlert(token, null);
    }

    public void deleteAlert(String token, ISendMessageHandler handler) {
        checkDevice();
        if (alertController != null) {
            alertController.deleteAlert(mDeviceId, token, handler);
        }
    }

    /**
     * 点击屏幕卡片的按钮
     *
     * @param buttonClicked 点击的状态
     * @param textData      区分按钮的唯一标识
     */
    public void btnClickedCommand(ButtonClicked buttonClicked, String textData) {
        btnClickedCommand(buttonClicked, textData, null);
    }

    public void btnClickedCommand(ButtonClicked buttonClicked, String textData, ISendMessageHandler handler) {
        checkDevice();
        // Screen commands create the screen controller on demand, so button, radio and link clicks
        // never depend on earlier registration.
        if (screenController == null) {
            screenController = new ScreenController();
        }
        screenController.buttonClicked(mDeviceId, buttonClicked, textData, handler);

    }

    /**
     * 点击屏幕卡片的单选按钮
     *
     * @param radioButtonClicked   点击选中的状态
     * @param contentToken         单选按钮内容 token
     * @param selectedContentToken 当前选中的内容 token
     */
    public void radioBtnClickCommand(RadioButtonClicked radioButtonClicked, String contentToken, String selectedContentToken) {
        radioBtnClickCommand(radioButtonClicked, contentToken, selectedContentToken, null);
    }

    public void radioBtnClickCommand(RadioButtonClicked radioButtonClicked, String contentToken, String selectedContentToken, ISendMessageHandler handler) {
        checkDevice();
        if (screenController == null) {
            screenController = new ScreenController();
        }
        screenController.radioButtonClicked(mDeviceId, radioButtonClicked, contentToken, selectedContentToken, handler);
    }

    /**
     * 点击屏幕卡片的网页链接
     */
    public void linkClicked(String token, String url) {
        linkClicked(token, url, null);
    }

    public void linkClicked(String token, String url, ISendMessageHandler handler) {
        checkDevice();
        if (screenController == null) {
            screenController = new ScreenController();
        }
        screenController.linkClicked(mDeviceId, token, url, handler);
    }

    //闹钟、提醒、定时器等的删除
    public void deleteRenderAlarm(String token) {
        deleteRenderAlarm(token, null); //闹钟
    }

    public void deleteRenderAlarm(String token, ISendMessageHandler handler) {
        checkDevice();
        if (screenController == null) {
            screenController = new ScreenController();
        }
        // This Config is the smartmate one named in full, not the libcore Config imported at the
        // top; its constants choose which render command is sent.
        screenController.sendRenderCommand(mDeviceId, com.baidu.duer.smartmate.Config.NAME_DELETE_ALARM, token, handler);
    }

    public void deleteRenderTimer(String token) {
        deleteRenderTimer(token, null); //定时器
    }

    public void deleteRenderTimer(String token, ISendMessageHandler handler) {
        checkDevice();
        if (screenController == null) {
            screenController = new ScreenController();
        }
        // Same path as deleting an alarm, with the timer command name; the token picks the item to
        // delete.
        screenController.sendRenderCommand(mDeviceId, com.baidu.duer.smartmate.Config.NAME_DELETE_TIMER, token, handler);
    }

    public void getRenderAlarmList() {
        getRenderAlarmList(null); //闹钟列表
    }

    public void getRenderAlarmList(ISendMessageHandler handler) {
        checkDevice();
        if (screenController == null) {
            screenController = new ScreenController();
        }
        // List requests target no single item, so an empty token is sent.
        screenController.sendRenderCommand(mDeviceId, com.baidu.duer.smartmate.Config.NAME_GET_ALARM_LIST, "", handler);
    }

    public void getRenderTimerList() {
        getRenderTimerList(null); //定时器列表
    }

    public void getRenderTimerList(ISendMessageHandler handler) {
        checkDevice();
        if (screenController == null) {
            screenController = new ScreenController();
        }
        screenController.sendRenderCommand(mDeviceId, com.baidu.duer.smartmate.Config.NAME_GET_TIMER_LIST, "", handler);
    }

    /**
     * Holds at most 10 pending messages; once it is full, put blocks the dispatch caller until the
     * worker takes one.
     */
    private BlockingQueue<String> mBlockingQueue = new ArrayBlockingQueue<>(10);
    private Thread mThread;
    /**
     * Loop condition for the worker; set to true just before the thread starts and cleared by
     * close.
     */
    private boolean mDispatcherIsRunning = false;

    public void close() {
        // Clearing the flag first matters: the interrupt wakes a take that is waiting, and the
        // loop then sees false after finishing that pass and exits.
        mDispatcherIsRunning = false;
        mThread.interrupt();
    }

    /**
     * Null or empty messages are not queued, but they still start the worker thread on the first
     * call.
     */
    public void dispatch(final String message) {

        // Locks the manager so that queueing and the one-time thread creation are atomic; two
        // concurrent first calls still create only one worker.
        synchronized (this) {
            if (!TextUtils.isEmpty(message)) {
                try {
                    mBlockingQueue.put(message);
                } catch (InterruptedException e) {
                    ConsoleLogger.printException(ControllerManager.class, "dispatch()", e);
                }
            }
            // The worker is created once and reused for every later call, so all parsing stays on
            // a single thread in queue order.
            if (mThread == null) {
                mDispatcherIsRunning = true;
                mThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (mDispatcherIsRunning) {
                            synchronized (this) {
                                String responseJson = null;
                                try {
                                    // Blocks until a message is available; an interrupt leaves
                                    // responseJson null and logs the exception.
                                    responseJson = mBlockingQueue.take();
                                } catch (InterruptedException e) {
                                    ConsoleLogger.printException(ControllerManager.class, "mBlockingQueue.take()", e);
                                }
                                // Every message is parsed and posted on this one thread, so the
                                // token and cache state is only ever changed here.
                                dispatcher(responseJson);
                            }

                        }
                    }
                });
                mThread.start();
            }
        }

    }

    /**
     * 当前播放的音频变化时，发送缓存中与之匹配的音频详情
     *
     * @param currentAudioToken 当前要显示的音频的token
     */
    private void currentAudioTokenUpdated(String currentAudioToken) {
        if (currentAudioToken == this.currentAudioToken) {
            return;
        }
        //当前正在播放的音频
        this.currentAudioToken = currentAudioToken;
        // Searches the cache for the new token. The first match is posted as player info and
        // removed, so a cached entry is delivered at most once. With no match, the token is still
        // recorded, so a later matching RenderPlayerInfo is posted at once by
        // renderPlayerInfoUpdated.
        Iterator<RenderPlayerMessage> it = cachedRenderPlayerInfos.iterator();
        while (it.hasNext()) {
            RenderPlayerMessage renderAudioInfo = it.next();
            // Cached entries never have a null token, because renderPlayerInfoUpdated rejects
            // those, so this equals call always has a receiver.
            if (renderAudioInfo.getToken().equals(this.currentAudioToken)) {
                sendMessageToHandler(FLAG_SCREEN_PLAYER_INFO, renderAudioInfo, "RenderPlayerInfo");
                it.remove();
                return;
            }
        }

    }

    /**
     * Delivers player info at once when it belongs to the current track. Otherwise it caches the
     * info until currentAudioTokenUpdated switches to that token. Null messages and null tokens
     * are ignored.
     */
    private void renderPlayerInfoUpdated(RenderPlayerMessage renderPlayerInfoPayLoad) {
        if (renderPlayerInfoPayLoad == null || renderPlayerInfoPayLoad.getToken() == null) {
            return;
        }
        // A match means the track is already playing, so the info is posted directly and not
        // cached.
        if (renderPlayerInfoPayLoad.getToken().equals(currentAudioToken)) {
            sendMessageToHandler(FLAG_SCREEN_PLAYER_INFO, renderPlayerInfoPayLoad, "RenderPlayerInfo");
        } else {
            //移除缓存中token重复的音频
            Iterator<RenderPlayerMessage> it = cachedRenderPlayerInfos.iterator();
            // Removes any older entry with the same token, so the cache keeps at most one entry
            // per token and a repeat moves to the front.
            while (it.hasNext()) {
                RenderPlayerMessage renderAudioInfo = it.next();
                if (renderAudioInfo.getToken().equals(renderPlayerInfoPayLoad.getToken())) {
                    it.remove();
                }
            }
            // Example: the cache holds [C, B, A] and D arrives with a new token. Index 2 (A, the
            // oldest) is removed and D is inserted at 0, giving [D, C, B].
            if (cachedRenderPlayerInfos.size() == MAX_CACHED_RENDER_PLAYER_INFO_NUM) {
                cachedRenderPlayerInfos.remove(MAX_CACHED_RENDER_PLAYER_INFO_NUM - 1);
            }
            cachedRenderPlayerInfos.add(0, renderPlayerInfoPayLoad);
        }
    }


    /**
     * Posts to mHandler with the given code, the object in obj and the name in the data bundle;
     * the callback reads all three.
     */
    private void sendMessageToHandler(int what, Object object, String name) {
        Message message = mHandler.obtainMessage();
        message.obj = object;
        message.what = what;

        // Message.getData creates an empty Bundle when none exists, so putString always has a
        // bundle to write to.
        Bundle bundle = message.getData();
        bundle.putString(FLAG_NAME, name);

        message.sendToTarget();
    }

    public void addSendMessageHandler(ISendMessageHandler sendMessageHandler) {
        if (mSendMessageHandlers == null) {
            mSendMessageHandlers = new CopyOnWriteArrayList<>();
        }

        // indexOf uses equals, so a handler equal to one already registered is not added twice.
        final int indexOf = mSendMessageHandlers.indexOf(sendMessageHandler);
        if (indexOf < 0) {
            mSendMessageHandlers.add(sendMessageHandler);
        }

    }

    public void removeSendMessageHandler(ISendMessageHandler sendMessageHandler) {
        if (mSendMessageHandlers != null) {
            // Removes one equal handler; calling it before any handler was added does nothing.
            mSendMessageHandlers.remove(sendMessageHandler);
        }
    }

    public void removeAllMsgSendCallback() {
        if (mSendMessageHandlers != null) {
            // Clears the list but keeps it, so a later addSendMessageHandler reuses the same
            // CopyOnWriteArrayList.
            mSendMessageHandlers.clear();
        }
    }

    /**
     * Clears the observers of each listed controller that has been created so far. The controllers
     * themselves stay, so command methods that need them keep working afterwards.
     */
    public void unregisterAllObservers() {
        if (audioPlayerController != null) {
            audioPlayerController.unregisterAllObservers();
        }
        if (playListController != null) {
            playListController.unregisterAllObservers();
        }
        if (alertController != null) {
            alertController.unregisterAllObservers();
        }
        if (screenController != null) {
            screenController.unregisterAllObservers();
        }
        if (speakerController != null) {
            speakerController.unregisterAllObservers();
        }
        if (deviceInfoController != null) {
            deviceInfoController.unregisterAllObservers();
        }
        if (locationController != null) {
            locationController.unregisterAllObservers();
        }
        if (protocolController != null) {
            protocolController.unregisterAllObservers();
        }
        if (renderController != null) {
            renderController.unregisterAllObservers();
        }
        if (authenticationController != null) {
            authenticationController.unregisterAllObservers();
        }
        if (systemUpdateController != null) {
            systemUpdateController.unregisterAllObservers();
        }
        if (tvLinkController != null) {
            tvLinkController.unregisterAllObservers();
        }
        if (playBackController != null) {
            playBackController.unregisterAllObservers();
        }
        if (ttsInfoController != null) {
            ttsInfoController.unregisterAllObservers();
        }
        if (debugController != null) {
            debugController.unregisterAllObservers();
        }
    }

    /**
     * Creates the audio player controller on first registration, which is what enables play, stop,
     * seekTo and the audio status requests.
     */
    public void registerAudioPlayerObserver(DCSRenderPlayerObserver audioPlayerObserver) {
        if (audioPlayerController == null) {
            audioPlayerController = new AudioPlayerController();
        }

        audioPlayerController.registerObserver(audioPlayerObserver);
    }

    public void unregisterAudioPlayerObserver(DCSRenderPlayerObserver audioPlayerObserver) {
        if (audioPlayerObserver == null) {
            return;
        }
        if (audioPlayerController != null) {
            audioPlayerController.unregisterObserver(audioPlayerObserver);
        }

    }

    /**
     * Called by the Handler callback for FLAG_AUDIO_PLAYER_STATUS; it is public, so direct callers
     * notify on their own thread.
     */
    public void notifyAudioPlayerObservers(String msgName, AudioplayerStatusPayload audioplayerStatusPayload) {
        if (audioPlayerController != null) {
            audioPlayerController.notifyObservers(msgName, audioplayerStatusPayload);
        }
    }

    /**
     * The same audio player controller gets both player status and playback info; observers tell
     * them apart by msgName and payload type.
     */
    public void notifyAudioPlaybackInfoObserver(String msgName, PlaybackInfoPayload playbackInfoPayload) {
        if (audioPlayerController != null) {
            audioPlayerController.notifyObservers(msgName, playbackInfoPayload);
        }
    }

    public void registerPlayListObserver(DCSDataObserver<RenderPlayListMessage> playListObserver) {
        if (playListObserver == null) {
            return;
        }

        // A null observer returns before this point, so a null never creates the play-list
        // controller.
        if (playListController == null) {
            playListController = new RenderPlayListController();
        }

        playListController.registerObserver(playListObserver);
    }

    public void unregisterPlayListObserver(DCSDataObserver<RenderPlayListMessage> playListObserver) {
        if (playListObserver == null) {
            return;
        }
        if (playListController == null) {
            return;
        }

        playListController.unregisterObserver(playListObserver);
    }

    public void notifyPlayerListObservers(String msgName, RenderPlayListMessage renderPlayListMessage) {
        if (playListController != null) {
            playListController.notifyObservers(msgName, renderPlayListMessage);
        }

    }


    public void notifyPlayerInfoObservers(String msgName, RenderPlayerMessage renderPlayerInfoPayLoad) {
        // Player info goes to a separate observer obtained from the audio player controller; if
        // that observer is null the message is dropped.
        if (audioPlayerController != null && audioPlayerController.getPlayerInfoObserver() != null) {
            audioPlayerController.getPlayerInfoObserver().notifyObservers(msgName, renderPlayerInfoPayLoad);
        }
    }

    //渲染卡片信息
    public void registerRenderObserver(DCSDataObserver<RenderPayload> renderObserver) {

        if (renderObserver == null) {
            return;
        }

        // Render observers receive every FLAG_SCREEN message, including the player info and play
        // lists that dispatcher also posts under their own codes.
        if (renderController == null) {
            renderController = new RenderController();
        }
        renderController.registerObserver(renderObserver);
    }

    public void unregisterRenderObserver(DCSDataObserver<RenderPayload> renderObserver) {
        if (renderController != null) {
            renderController.unregisterObserver(renderObserver);
        }
    }


    public void notifyRenderObservers(String msgName, RenderPayload renderPayload) {

        if (renderController != null) {
            renderController.notifyObservers(msgName, renderPayload);
        }
    }

    /**
     * Uses the raw observer type, because third-party observers receive the payload's string value
     * rather than a typed bean.
     */
    public void registerThirdPartyObserver(DCSDataObserver renderObserver) {
        thirdPartyController.registerObserver(renderObserver);
    }

    public void unregisterThirdPartyObserver(DCSDataObserver renderObserver) {
        thirdPartyController.unregisterObserver(renderObserver);
    }


    private void notifyThirdParty(String msgName, String responseJson) {
        if (thirdPartyController != null) {
            thirdPartyController.notifyObservers(msgName, responseJson);
        }
    }


    public void registerAlertObserver(DCSDataObserver<AlertMessage> alertObserver) {
        if (alertObserver == null) {
            return;
        }
        if (alertController == null) {
            alertController = new AlertController();
        }
        alertController.registerObserver(alertObserver);
    }

    public void unregisterAlertObserver(DCSDataObserver<AlertMessage> alertObserver) {
        if (alertObserver == null || alertController == null) {
            return;
        }
        alertController.unregisterObserver(alertObserver);
    }

    public void notifyAlertsObservers(String msgName, AlertMessage alertMessage) {
        if (alertController != null) {
            alertController.notifyObservers(msgName, alertMessage);
        }
    }

    public void registerDeviceInfoObserver(DCSDataObserver<DeviceInfoPayLoad> deviceInfoObserver) {
        if (deviceInfoObserver == null) {
            return;
        }
        // No creation step is needed, because the device-info controller exists from construction;
        // only null observers are rejected.
        deviceInfoController.registerObserver(deviceInfoObserver);
    }

    public void unregisterDeviceInfoObserver(DCSDataObserver<DeviceInfoPayLoad> deviceInfoObserver) {
        if (deviceInfoObserver == null) {
            return;
        }
        deviceInfoController.unregisterObserver(deviceInfoObserver);
    }

    public void notifyDeviceInfoObservers(String msgName, DeviceInfoPayLoad deviceInfoPayLoad) {
        if (deviceInfoController != null) {
            deviceInfoController.notifyObservers(msgName, deviceInfoPayLoad);
        }
    }

    public void registerSpeakerObserver(DCSDataObserver<SpeakerMessage> speakerObserver) {
        // Creating the speaker controller here is what lets setSpeakerMute, setVolume,
        // setAdjustVolume and getSpeakerStatus send anything.
        if (speakerController == null) {
            speakerController = new SpeakerController();
        }
        speakerController.registerObserver(speakerObserver);
    }

    public void unregisterSpeakerObserver(DCSDataObserver<SpeakerMessage> speakerObserver) {
        if (speakerObserver == null) {
            return;
        }
        if (speakerController == null) {
            return;
        }
        speakerController.unregisterObserver(speakerObserver);
    }

    public void notifySpeakerObservers(String msgName, SpeakerMessage speakerMessage) {
        if (speakerController != null) {
            speakerController.notifyObservers(msgName, speakerMessage);
        }
    }


    public void registerAuthenticationObserver(AuthenticationObserver authenticationObserver) {
        if (authenticationController == null) {
            // Creating this controller enables pairing, device-code and verifyUser commands, which
            // otherwise return without sending anything.
            authenticationController = new AuthenticationController();
        }

        authenticationController.registerObserver(authenticationObserver);
    }

    public void unregisterAuthenticationObserver(AuthenticationObserver authenticationObserver) {
        if (authenticationController != null) {
            authenticationController.unregisterObserver(authenticationObserver);
        }
    }

    /**
     * Receives the generic Payload that dispatcher found before the general payload chain.
     */
    public void notifyAuthenticationObservers(String msgName, Payload payload) {
        if (authenticationController == null) {
            return;
        }

        authenticationController.notifyObservers(msgName, payload);
    }


    public void registerDebugObserver(DCSDataObserver<DebugStatusPayload> debugObserver) {
        if (debugController == null) {
            // Creating the debug controller here also enables setBotId, which sends nothing while
            // it is null.
            debugController = new DebugController();
        }

        debugController.registerObserver(debugObserver);
    }


    public void unregisterDebugObserver(DCSDataObserver<DebugStatusPayload> debugObsever) {
        if (debugController != null) {
            debugController.unregisterObserver(debugObsever);
        }
    }


    public void notifyDebugObservers(String msgName, DebugStatusPayload debugStatusPayload) {
        if (debugController != null) {
            debugController.notifyObservers(msgName, debugStatusPayload);
        }

    }

    public void registerSystemUpdateObserver(DCSDataObserver<SystemUpdateStatusPayload> systemUpdateObserver) {
        if (systemUpdateController == null) {
            // Registering an observer is the only way the system update controller is created,
            // which systemUpdate and systemUpdateGetStatus need.
            systemUpdateController = new SystemUpdateController();
        }

        systemUpdateController.registerObserver(systemUpdateObserver);
    }


    public void unregisterSystemUpdateObserver(DCSDataObserver<SystemUpdateStatusPayload> systemUpdateObserver) {
        if (systemUpdateObserver == null) {
            return;
        }

        if (systemUpdateController == null) return;

        systemUpdateController.unregisterObserver(systemUpdateObserver);
    }


    public void notifySystemUpdateObservers(String msgName, SystemUpdateStatusPayload systemUpdateStatusPayload) {
        if (systemUpdateController != null) {
            systemUpdateController.notifyObservers(msgName, systemUpdateStatusPayload);
        }
    }


    public void registerLocationObserver(DCSDataObserver<LocationMessage> locationObserver) {
        if (locationObserver == null) {
            return;
        }

        // Creating the location controller enables setLocation and getLocationStatus.
        if (locationController == null) {
            locationController = new LocationController();
        }

        locationController.registerObserver(locationObserver);
    }


    public void unregisterLocationObserver(DCSDataObserver locationObserver) {
        if (locationObserver == null) {
            return;
        }
        if (locationController == null) {
            return;
        }

        locationController.unregisterObserver(locationObserver);
    }


    public void notifyLocationObservers(String msgName, LocationMessage locationMessage) {
        if (locationController != null) {
            locationController.notifyObservers(msgName, locationMessage);
        }
    }


    public void registerProtocolObserver(DCSDataObserver<ProtocolMessage> protocolObserver) {
        if (protocolObserver == null) {
            return;
        }
        if (protocolController == null) {
            protocolController = new ProtocolController();
        }
        protocolController.registerObserver(protocolObserver);
    }

    public void unregisterProtocolObserver(DCSDataObserver<ProtocolMessage> protocolObserver) {

        if (protocolObserver == null) {
            return;
        }
        if (protocolController == null) {
            return;
        }

        protocolController.unregisterObserver(protocolObserver);
    }


    public void notifyProtocolObservers(String msgName, ProtocolMessage protocolMessage) {

        if (protocolController != null) {
            protocolController.notifyObservers(msgName, protocolMessage);
        }
    }


    public void registerTvLinkObserver(TvLinkObserver markerObserver) {
        // The TV-link controller made here is needed by startLink, startUnlink and
        // tvLinkGetStatus, which otherwise return without sending anything.
        if (tvLinkController == null) {
            tvLinkController = new TvLinkController();
        }
        tvLinkController.registerObserver(markerObserver);
    }


    public void unregisterTvLinkObserver(TvLinkObserver markerObserver) {

        if (markerObserver == null) {
            return;
        }
        if (tvLinkController == null) {
            return;
        }
        tvLinkController.unregisterObserver(markerObserver);
    }

    public void notifyTvlinkObservers(String msgName, TvLinkStatusPayload tvLinkStatusPayload) {
        if (tvLinkController != null) {
            tvLinkController.notifyObservers(msgName, tvLinkStatusPayload);
        }
    }


    public void registerTTSInfoObserver(DCSDataObserver<TTSInfoPayload> tTSInfoObserver) {


        if (ttsInfoController == null) {
            // Creating the TTS controller enables getTTSInfoStatus and updateTTSInfo.
            ttsInfoController = new TTSInfoController();
        }

        ttsInfoController.registerObserver(tTSInfoObserver);
    }

    public void unregisterTTSInfoObserver(DCSDataObserver<TTSInfoPayload> tTSInfoObserver) {

        if (ttsInfoController == null) {
            return;
        }

        ttsInfoController.unregisterObserver(tTSInfoObserver);


    }


    public void notifyTTSInfoObserver(String msgName, TTSInfoPayload tTSInfoPayload) {
        if (ttsInfoController != null) {
            ttsInfoController.notifyObservers(msgName, tTSInfoPayload);
        }
    }

    public void updateTTSInfo(TTSInfoPayload tTSInfoPayload) {
        updateTTSInfo(tTSInfoPayload, null);
    }

    public void updateTTSInfo(TTSInfoPayload tTSInfoPayload, ISendMessageHandler handler) {
        checkDevice();
        // Throws on an empty id, then sends the given payload only if registerTTSInfoObserver has
        // created the controller.
        if (ttsInfoController != null) {
            ttsInfoController.updateInfo(mDeviceId, tTSInfoPayload, handler);
        }
    }


    public void startLink() {
        // The overloads without a time pass 0 for deletedSinceInMilliseconds, and those without a
        // handler pass null.
        startLink(0);
    }

    public void startLink(long deletedSinceInMilliseconds) {
        startLink(deletedSinceInMilliseconds, null);
    }

    public void startLink(ISendMessageHandler handler) {
        startLink(0, handler);
    }

    public void startLink(long deletedSinceInMilliseconds, ISendMessageHandler handler) {
        // No device check here; an empty id reaches the controller as is, but only after the
        // TV-link controller exists.
        if (tvLinkController == null) {
            return;
        }
        tvLinkController.startLink(mDeviceId, deletedSinceInMilliseconds, handler);
    }

    public void startUnlink() {
        startUnlink(0);
    }

    public void startUnlink(long deletedSinceInMilliseconds) {
        startUnlink(deletedSinceInMilliseconds, null);
    }

    public void startUnlink(ISendMessageHandler handler) {
        startUnlink(0, handler);
    }

    public void startUnlink(long deletedSinceInMilliseconds, ISendMessageHandler handler) {
        if (tvLinkController == null) {
            return;
        }
        // Mirrors startLink with the same defaults and the same early return when no TV-link
        // observer has been registered.
        tvLinkController.startUnlink(mDeviceId, deletedSinceInMilliseconds, handler);
    }

    public void tvLinkGetStatus() {
        tvLinkGetStatus(null);
    }

    public void tvLinkGetStatus(ISendMessageHandler handler) {
        if (tvLinkController == null) {
            return;
        }
        tvLinkController.requestStatus(mDeviceId, handler);
    }


    public void setBotId(BotIdPayload botIdPayload) {
        setBotId(botIdPayload, null);
    }

    public void setBotId(BotIdPayload botIdPayload, ISendMessageHandler handler) {
        checkDevice();
        // Bot id changes go out only after registerDebugObserver has created the debug controller.
        if (debugController != null) {
            debugController.setBotId(mDeviceId, botIdPayload, handler);
        }
    }


    /**
     * Changed only through setLastRenderPlayerMessage; the dispatch path never updates it.
     */
    private RenderPlayerMessage mLastRenderPlayerMessage = null;

    /**
     * @return 最近一次"RenderPlayerInfo"信息
     */
    public RenderPlayerMessage getLastRenderPlayerMessage() {
        return mLastRenderPlayerMessage;
    }

    /**
     * 设置最近一次"RenderPlayerInfo"信息
     */
    public void setLastRenderPlayerMessage(RenderPlayerMessage message) {
        mLastRenderPlayerMessage = message;
    }
}
