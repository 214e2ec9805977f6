/*
 * Base of the render messages. RenderPlayerMessage and RenderPlayListMessage inherit this token
 * rather than declaring their own.
 */
package com.baidu.duer.smartmate.protocol.dlp.bean.screen;

import com.baidu.duer.smartmate.protocol.dlp.bean.Payload;

/**
 * A card the speaker renders (and shows on the app); token identifies its content.
 */
public class RenderPayload extends Payload {
    private String token;

    public String getToken() {
        return token;
    }
}
