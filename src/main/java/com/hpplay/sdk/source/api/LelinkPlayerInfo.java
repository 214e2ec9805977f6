/*
 * Builds, through setters, one play request that states what kind of play it is, its source as a
 * URL or local path, the target receiver and mirror settings. Only the type is set at
 * construction; every other field keeps its default until set.
 */
package com.hpplay.sdk.source.api;

import android.app.Activity;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

/**
 * What to play and where. Types: 2 mirror the screen, 101 audio, 102 video, 103 photo.
 */
public class LelinkPlayerInfo {
    public static final int TYPE_MIRROR = 2;
    public static final int TYPE_AUDIO = 101;
    public static final int TYPE_VIDEO = 102;
    public static final int TYPE_PHOTO = 103;

    /**
     * Fixed at construction with no setter, so changing the kind of play needs a new object.
     */
    private int type;
    private String url;
    /**
     * An alternative source to url for content on this device; both may be set, and nothing here
     * chooses between them.
     */
    private String localPath;
    /**
     * Defaults to 0, which plays from the start.
     */
    private int startPosition;
    private LelinkServiceInfo lelinkServiceInfo;
    /**
     * Kept for mirroring, which takes an Activity when it starts (see
     * ILelinkMirrorManager.startMirror).
     */
    private Activity activity;
    /**
     * false unless set, so mirroring sends no audio by default.
     */
    private boolean mirrorAudioEnable;
    /**
     * Default 2; on the level numbers of ILelinkMirrorManager.setResolutionLevel this is two
     * thirds of the screen size.
     */
    private int resolutionLevel = 2;
    /**
     * Default 5; on ILelinkMirrorManager's bitrate levels this is the middle one.
     */
    private int bitRateLevel = 5;

    public LelinkPlayerInfo(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * In seconds.
     */
    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public LelinkServiceInfo getLelinkServiceInfo() {
        return lelinkServiceInfo;
    }

    public void setLelinkServiceInfo(LelinkServiceInfo lelinkServiceInfo) {
        this.lelinkServiceInfo = lelinkServiceInfo;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public boolean isMirrorAudioEnable() {
        return mirrorAudioEnable;
    }

    public void setMirrorAudioEnable(boolean mirrorAudioEnable) {
        this.mirrorAudioEnable = mirrorAudioEnable;
    }

    public int getResolutionLevel() {
        return resolutionLevel;
    }

    public void setResolutionLevel(int resolutionLevel) {
        this.resolutionLevel = resolutionLevel;
    }

    public int getBitRateLevel() {
        return bitRateLevel;
    }

    public void setBitRateLevel(int bitRateLevel) {
        this.bitRateLevel = bitRateLevel;
    }
}
