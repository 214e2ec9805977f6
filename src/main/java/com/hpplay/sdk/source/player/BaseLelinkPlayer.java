/*
 * Abstract base for the cast players. It holds the context, discovery data, target device and
 * media info that init and setPlayerInfo store, and it declares the playback commands each
 * subclass implements. It also gives empty lifecycle hooks that subclasses may override.
 * Subclasses call reportPushSend and saveLastPushDevice after a successful push: reportPushSend
 * needs media info set through setPlayerInfo, and saveLastPushDevice needs init to have run.
 * release clears that state, so later calls to either do nothing.
 */
package com.hpplay.sdk.source.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.api.DanmukuInfo;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.browse.data.BrowserInfo;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.common.cloud.SourceDataReport;

public abstract class BaseLelinkPlayer {

    private static final String LOG_TAG = "ILelinkPlayer";
    /**
     * Session of the current media; subclasses pass it with every report and command, and the DLNA
     * player also reads it once during init.
     */
    protected String sessionId;
    public Context context;
    public LelinkPlayerInfo playerInfo;
    public LelinkServiceInfo serviceInfo;//连接播放的设备信息
    public BrowserInfo browseData;
    /**
     * Default shared preferences, fetched in init and nulled in release; saveLastPushDevice does
     * nothing while this is null.
     */
    private SharedPreferences preferences;

    //推送上报及错误上报的类型值
    public static final int TYPE_PUSH = 1;
    /**
     * Values 1, 3 and 4 are link types passed to reportPushSend; 0 to 2 are the first argument of
     * the subclasses' reportError, where only TYPE_PLAY also sends a data report.
     */
    public static final int TYPE_START = 3;
    public static final int TYPE_STOP = 4;
    public static final int TYPE_PLAY = 0;
    public static final int TYPE_RESUME = 1;
    public static final int TYPE_PAUSE = 2;

    /**
     * 开始将数据推送到播放端，但是指令是否发送到播放端进行播放，资源码流是否已经提交到播放端等情况未知
     */
    public abstract void start();

    /**
     * 设置音量 手机端统一使用 0-1范围，若服务播放端不支持则将其转换到规定范围之内
     */
    public abstract void setVolume(float value);

    /**
     * 播放进度控制
     */
    public abstract void seek(int usec);

    /**
     * 播放器的环境初始化
     */
    public void init(Context context, BrowserInfo browserInfo, LelinkServiceInfo lelinkServiceInfo) {
        // Must run before saveLastPushDevice, whose preferences come from this context; subclasses
        // call this first and then build their own transport.
        this.context = context;
        this.browseData = browserInfo;
        this.serviceInfo = lelinkServiceInfo;
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    /**
     * 弹幕
     */
    public void setDanmukuInfo(DanmukuInfo danmukuInfo) {
    }

    /**
     * 设置播放器状态监听
     */
    public abstract void setPlayerListener(ILelinkPlayerListener playerListener);

    public void setPlayerInfo(LelinkPlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
        serviceInfo = this.serviceInfo;
    }

    /**
     * 资源信息的session，同一条资源的 session
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * 暂停
     */
    public abstract void pause();

    /**
     * Reports a push for the current session only when media info has been set; linkType is only
     * logged, and the report always carries status 1.
     */
    protected void reportPushSend(int linkType) {
        LeLog.d(LOG_TAG, "reportPushSend linkeType:" + linkType);
        if (null != playerInfo) {
            SourceDataReport.getInstance().onPushSend(sessionId, linkType,
                    1, null, null);
        }
    }

    /**
     * 弹幕
     */
    public void clearDanmukuInfo(DanmukuInfo danmukuInfo) {
    }

    /**
     * 重新开始
     */
    public abstract void resume();

    /**
     * 音量键控制
     */
    public abstract void volumeUp();

    /**
     * 音量键控制
     */
    public abstract void volumeDown();


    /**
     * 停止
     */
    public abstract void stop();

    /**
     * 资源销毁
     */
    public void release() {
        // Clears everything init and setPlayerInfo stored; sessionId is kept.
        playerInfo = null;
        this.browseData = null;
        this.context = null;
        this.serviceInfo = null;
        this.preferences = null;
    }

    /**
     * Empty hooks; subclasses override only the ones they need.
     */
    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onPrepare() {
    }

    public void onSeekComplete() {
    }


    public void onBufferStart() {

    }

    public void onBufferEnd() {

    }


    public void onComplete() {

    }

    /**
     * 保存最后一次推送使用的设备
     */
    public void saveLastPushDevice() {
        // Needs both init and a target device, so after release it silently does nothing. The
        // stored value is the encoded device, then '@', then the current epoch time in
        // milliseconds, and it overwrites the previous entry.
        if (preferences != null && serviceInfo != null) {
            preferences.edit()
                    .putString("extra_report_push_device", serviceInfo.encode().toString() + "@" + System.currentTimeMillis())
                    .apply();
        }
    }
}
