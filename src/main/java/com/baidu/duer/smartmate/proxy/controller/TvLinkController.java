/*
 * Starts linking or unlinking the speaker and a TV under "dlp.tv_link". The link state comes back
 * as TvLinkStatusPayload.
 */
package com.baidu.duer.smartmate.proxy.controller;

import com.baidu.duer.smartmate.protocol.dlp.bean.tvlink.TvLinkStatusPayload;
import com.baidu.duer.smartmate.proxy.inter.ISendMessageHandler;

/**
 * Linking the speaker with a TV.
 */
public class TvLinkController extends BaseController<TvLinkStatusPayload> {

    public TvLinkController() {
        super("dlp.tv_link");
    }

    public void startLink(String deviceId, long deletedSinceInMilliseconds, ISendMessageHandler handler) {
        // Both commands send the same one-field payload and differ only in the message name. The
        // millisecond value is passed on unchanged.
        send(deviceId, "StartLink", payload("deletedSinceInMilliseconds", deletedSinceInMilliseconds), handler);
    }

    public void startUnlink(String deviceId, long deletedSinceInMilliseconds, ISendMessageHandler handler) {
        send(deviceId, "StartUnlink", payload("deletedSinceInMilliseconds", deletedSinceInMilliseconds), handler);
    }
}
