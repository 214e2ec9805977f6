/*
 * Playback event data: the token of the audio and its position in milliseconds, as a long.
 */
package com.baidu.duer.smartmate.protocol.dlp.bean.audioplayer;

import com.baidu.duer.smartmate.protocol.dlp.bean.Payload;

/**
 * A playback event (started, paused, finished...) of the audio with this token.
 */
public class PlaybackInfoPayload extends Payload {
    private String token;
    private long offsetInMilliseconds;

    public String getToken() {
        return token;
    }

    public long getOffsetInMilliseconds() {
        return offsetInMilliseconds;
    }
}
