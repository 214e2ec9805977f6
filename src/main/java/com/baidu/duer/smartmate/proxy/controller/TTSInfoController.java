/*
 * Sends voice settings under "dlp.tts". The same TTSInfoPayload type goes out in SetTTSInfo and is
 * parsed from incoming messages.
 */
package com.baidu.duer.smartmate.proxy.controller;

import com.baidu.duer.smartmate.protocol.dlp.bean.tts.TTSInfoPayload;
import com.baidu.duer.smartmate.proxy.inter.ISendMessageHandler;

/**
 * The speaker's voice settings.
 */
public class TTSInfoController extends BaseController<TTSInfoPayload> {

    public TTSInfoController() {
        super("dlp.tts");
    }

    public void updateInfo(String deviceId, TTSInfoPayload info, ISendMessageHandler handler) {
        // The whole settings object is sent as the payload.
        send(deviceId, "SetTTSInfo", info, handler);
    }
}
