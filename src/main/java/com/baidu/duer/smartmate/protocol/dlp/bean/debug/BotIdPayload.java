/*
 * Body of DebugController.setBotId. It is not a Payload subclass, and Gson sends it as
 * {"botId":…}.
 */
package com.baidu.duer.smartmate.protocol.dlp.bean.debug;

/**
 * The bot (skill) id the speaker routes its debug conversations to.
 */
public class BotIdPayload {
    private String botId;

    public String getBotId() {
        return botId;
    }

    public BotIdPayload(String botId) {
        this.botId = botId;
    }
}
