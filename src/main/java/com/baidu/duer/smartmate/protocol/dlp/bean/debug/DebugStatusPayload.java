/*
 * Status answer of the debug module; botId holds the bot id the speaker reports.
 */
package com.baidu.duer.smartmate.protocol.dlp.bean.debug;

import com.baidu.duer.smartmate.protocol.dlp.bean.Payload;

/**
 * The speaker's debug settings.
 */
public class DebugStatusPayload extends Payload {
    private String botId;

    public String getBotId() {
        return botId;
    }
}
