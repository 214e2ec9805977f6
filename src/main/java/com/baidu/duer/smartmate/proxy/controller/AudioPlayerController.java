/*
 * Commands for dlp.audio_player, plus one dlp.screen request for now-playing details. Its
 * observers get Payload values: both status data and the RenderPlayerMessage passed in through
 * PlayerInfoObserver.
 */
package com.baidu.duer.smartmate.proxy.controller;

import com.baidu.duer.smartmate.protocol.dlp.bean.Payload;
import com.baidu.duer.smartmate.proxy.bean.RenderPlayerMessage;
import com.baidu.duer.smartmate.proxy.inter.ISendMessageHandler;
import com.google.gson.JsonObject;

/**
 * The speaker's player: plays, seeks and stops audio, and reports its status and playback events.
 */
public class AudioPlayerController extends BaseController<Payload> {

    public AudioPlayerController() {
        super("dlp.audio_player");
    }

    /**
     * Created once per controller, so every caller gets the same forwarder.
     */
    private final PlayerInfoObserver playerInfoObserver = new PlayerInfoObserver();

    public void play(String deviceId, String token, String url, long offsetInMilliseconds, ISendMessageHandler handler) {
        // Built by hand so the three fields keep these names and the offset goes out as a number;
        // for example, {"token":"t","url":"u","offsetInMilliseconds":0} starts from the top.
        JsonObject payload = new JsonObject();
        payload.addProperty("token", token);
        payload.addProperty("url", url);
        payload.addProperty("offsetInMilliseconds", offsetInMilliseconds);
        send(deviceId, "Play", payload, handler);
    }

    public void seekTo(String deviceId, long offsetInMilliseconds, ISendMessageHandler handler) {
        send(deviceId, "Seek", payload("offsetInMilliseconds", offsetInMilliseconds), handler);
    }

    public void stop(String deviceId, ISendMessageHandler handler) {
        send(deviceId, "Stop", null, handler);
    }

    public void requestRenderPlayerInfo(String deviceId, ISendMessageHandler handler) {
        // Goes to dlp.screen instead of this controller's namespace, by using the static send.
        send(deviceId, "dlp.screen", "GetRenderPlayerInfo", null, handler);
    }

    /**
     * Passes the details of the audio now playing to this controller's observers.
     */
    public PlayerInfoObserver getPlayerInfoObserver() {
        return playerInfoObserver;
    }

    /**
     * An inner (non-static) class, so it reaches the enclosing controller's observer list.
     * RenderPlayerMessage is a Payload, which lets it go to those same observers.
     */
    public class PlayerInfoObserver {
        public void notifyObservers(String name, RenderPlayerMessage message) {
            AudioPlayerController.this.notifyObservers(name, message);
        }
    }
}
