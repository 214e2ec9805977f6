/*
 * Player status from the speaker: token names the audio, offsetInMilliseconds is the position as a
 * long (for example 90000 for 1:30), and playerActivity is a free-form string.
 */
package com.baidu.duer.smartmate.protocol.dlp.bean.audioplayer;

import com.baidu.duer.smartmate.protocol.dlp.bean.Payload;

/**
 * What the speaker's player is doing: the audio's token, position and activity.
 */
public class AudioplayerStatusPayload extends Payload {
    private String token;
    private long offsetInMilliseconds;
    private String playerActivity;

    public String getToken() {
        return token;
    }

    public long getOffsetInMilliseconds() {
        return offsetInMilliseconds;
    }

    public String getPlayerActivity() {
        return playerActivity;
    }
}
