/*
 * Controls screen mirroring to a receiver. Listener, audio, level and session settings are set
 * through setters, and startMirror begins with an Activity and the receiver's BrowserInfo.
 */
package com.hpplay.sdk.source.api;

import android.app.Activity;

import com.hpplay.sdk.source.browse.data.BrowserInfo;

public interface ILelinkMirrorManager {
    void release();

    void setAudioEnable(boolean enable);

    /**
     * 4 high, 5 middle, 6 low.
     */
    void setBitrateLevel(int level);

    void setPlayerListener(ILelinkPlayerListener listener);

    /**
     * 1 screen size, 2 two thirds of it, 3 screen size with a 720x1080 fallback.
     */
    void setResolutionLevel(int level);

    void setSessionId(String sessionId);

    void startMirror(Activity activity, BrowserInfo browserInfo);

    void stopMirror();
}
