/*
 * The TV link state as a plain string; the code fixes no set of allowed values.
 */
package com.baidu.duer.smartmate.protocol.dlp.bean.tvlink;

import com.baidu.duer.smartmate.protocol.dlp.bean.Payload;

/**
 * Whether the speaker is linked to a TV.
 */
public class TvLinkStatusPayload extends Payload {
    private String status;

    public String getStatus() {
        return status;
    }
}
