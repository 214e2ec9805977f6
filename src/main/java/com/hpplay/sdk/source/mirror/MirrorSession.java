/*
 * Declares the session a screen-cast thread drives, where a false result from a step is treated as
 * failure. ScreenCastThread calls prepare and fetchInfo, then with audio announce, setupAudio,
 * setupVideo, startRecord, getParameter and setParameter, heartbeats until stopped, and ends with
 * teardown and release. The size and audio getters supply encoder and recorder settings.
 */
package com.hpplay.sdk.source.mirror;

import android.content.Context;

import com.hpplay.sdk.source.http.ProtocolSender;

public interface MirrorSession {
    boolean prepare();

    boolean fetchInfo();

    boolean announce();

    boolean setupVideo();

    boolean setupAudio();

    boolean startRecord();

    boolean getParameter();

    boolean setParameter();

    boolean heartbeat();

    boolean teardown();

    boolean isReady();

    void setWidth(int width);

    void setHeight(int height);

    double getAspectRatio();

    int getWidth();

    int getHeight();

    int getFallbackWidth();

    int getFallbackHeight();

    String getDeviceModel();

    int getDensity();

    int getOrientation();

    String getSessionId();

    ProtocolSender getAudioSettings();

    ProtocolSender getVideoSettings();

    int getAudioSampleRate();

    String getAudioFormat();

    Context getContext();

    void release();
}
