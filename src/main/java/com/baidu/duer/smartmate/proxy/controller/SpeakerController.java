/*
 * Sends volume and mute commands under "dlp.speaker_controller". Status replies are typed as
 * SpeakerMessage, which SpeakerMsgFilter builds with the volume clamped to 0..100.
 */
package com.baidu.duer.smartmate.proxy.controller;

import com.baidu.duer.smartmate.proxy.bean.SpeakerMessage;
import com.baidu.duer.smartmate.proxy.inter.ISendMessageHandler;

/**
 * The speaker's volume and mute.
 */
public class SpeakerController extends BaseController<SpeakerMessage> {

    public SpeakerController() {
        super("dlp.speaker_controller");
    }

    public void setMute(String deviceId, boolean mute, ISendMessageHandler handler) {
        send(deviceId, "SetMute", payload("mute", mute), handler);
    }

    public void setVolume(String deviceId, int volume, ISendMessageHandler handler) {
        // Sets an absolute level and passes the value on unchecked, unlike the clamp applied to
        // incoming status.
        send(deviceId, "SetVolume", payload("volume", volume), handler);
    }

    /**
     * Changes the volume by this much, -100..100.
     */
    public void setAdjustVolume(String deviceId, int volume, ISendMessageHandler handler) {
        // Uses the same "volume" key as SetVolume, so only the message name tells the two commands
        // apart.
        send(deviceId, "AdjustVolume", payload("volume", volume), handler);
    }
}
