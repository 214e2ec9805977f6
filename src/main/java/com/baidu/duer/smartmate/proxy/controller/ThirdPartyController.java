/*
 * Relays opaque text to a skill under "dlp.third_party". The outgoing string is placed under the
 * "value" key of a SendData message.
 */
package com.baidu.duer.smartmate.proxy.controller;

import com.baidu.duer.smartmate.proxy.inter.ISendMessageHandler;

/**
 * Data passed between the app and a third-party skill on the speaker.
 */
public class ThirdPartyController extends BaseController<String> {

    public ThirdPartyController() {
        super("dlp.third_party");
    }

    public void sendData(String deviceId, String data, ISendMessageHandler handler) {
        send(deviceId, "SendData", payload("value", data), handler);
    }
}
