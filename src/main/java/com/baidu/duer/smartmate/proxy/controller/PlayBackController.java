/*
 * Button presses in dlp.playback_controller, each sent with an empty payload. Play and Stop share
 * their names with AudioPlayerController's commands, so only the namespace tells them apart.
 */
package com.baidu.duer.smartmate.proxy.controller;

import com.baidu.duer.smartmate.protocol.dlp.bean.Payload;
import com.baidu.duer.smartmate.proxy.inter.ISendMessageHandler;

/**
 * The play, stop, previous and next buttons of the speaker.
 */
public class PlayBackController extends BaseController<Payload> {

    public PlayBackController() {
        super("dlp.playback_controller");
    }

    public void play(String deviceId, ISendMessageHandler handler) {
        send(deviceId, "Play", null, handler);
    }

    public void stop(String deviceId, ISendMessageHandler handler) {
        send(deviceId, "Stop", null, handler);
    }

    public void previous(String deviceId, ISendMessageHandler handler) {
        send(deviceId, "Previous", null, handler);
    }

    public void next(String deviceId, ISendMessageHandler handler) {
        send(deviceId, "Next", null, handler);
    }
}
