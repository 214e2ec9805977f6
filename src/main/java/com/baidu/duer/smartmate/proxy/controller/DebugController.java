/*
 * Debug commands in dlp.debug; its observers receive DebugStatusPayload values.
 */
package com.baidu.duer.smartmate.proxy.controller;

import com.baidu.duer.smartmate.protocol.dlp.bean.debug.BotIdPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.debug.DebugStatusPayload;
import com.baidu.duer.smartmate.proxy.inter.ISendMessageHandler;

/**
 * The speaker's debug settings.
 */
public class DebugController extends BaseController<DebugStatusPayload> {

    public DebugController() {
        super("dlp.debug");
    }

    /**
     * Sends the BotIdPayload as serialized by Gson, for example {"botId":"b1"}.
     */
    public void setBotId(String deviceId, BotIdPayload botId, ISendMessageHandler handler) {
        send(deviceId, "SetBotId", botId, handler);
    }
}
