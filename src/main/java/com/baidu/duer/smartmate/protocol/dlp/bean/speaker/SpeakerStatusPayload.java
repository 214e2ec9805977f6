/*
 * Raw status data as read from the speaker. SpeakerMessage carries the same two values as an
 * immutable pair for observers.
 */
package com.baidu.duer.smartmate.protocol.dlp.bean.speaker;

import com.baidu.duer.smartmate.protocol.dlp.bean.Payload;

/**
 * The speaker's volume (0..100) and mute state.
 */
public class SpeakerStatusPayload extends Payload {
    private int volume;
    private boolean muted;

    public int getVolume() {
        return volume;
    }

    public boolean isMuted() {
        return muted;
    }
}
