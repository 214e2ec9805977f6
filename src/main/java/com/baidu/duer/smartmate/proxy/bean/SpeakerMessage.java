/*
 * Immutable copy of the two speaker values for observers; the 0..100 volume range is not enforced
 * here.
 */
package com.baidu.duer.smartmate.proxy.bean;

/**
 * The speaker's volume (0..100) and mute state.
 */
public class SpeakerMessage {

    private final int volume;
    private final boolean mute;

    public SpeakerMessage(int volume, boolean mute) {
        this.volume = volume;
        this.mute = mute;
    }

    public int getVolume() {
        return volume;
    }

    public boolean isMute() {
        return mute;
    }
}
