/*
 * Voice settings: a speaker name and an int speed. Unlike most payloads it has a constructor, so
 * it can be built as well as read.
 */
package com.baidu.duer.smartmate.protocol.dlp.bean.tts;

import com.baidu.duer.smartmate.protocol.dlp.bean.Payload;

/**
 * The speaker's voice settings.
 */
public class TTSInfoPayload extends Payload {
    private String speaker;
    private int speed;

    public String getSpeaker() {
        return speaker;
    }

    public int getSpeed() {
        return speed;
    }

    public TTSInfoPayload(String speaker, int speed) {
        this.speaker = speaker;
        this.speed = speed;
    }
}
