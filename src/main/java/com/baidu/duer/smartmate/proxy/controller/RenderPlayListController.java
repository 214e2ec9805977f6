/*
 * Shares the "dlp.screen" namespace with the card controllers but is typed to
 * RenderPlayListMessage, the class ToClientDataParser picks for the RenderAudioList name.
 */
package com.baidu.duer.smartmate.proxy.controller;

import com.baidu.duer.smartmate.proxy.bean.RenderPlayListMessage;
import com.baidu.duer.smartmate.proxy.inter.ISendMessageHandler;

/**
 * The speaker's play list.
 */
public class RenderPlayListController extends BaseController<RenderPlayListMessage> {

    public RenderPlayListController() {
        super("dlp.screen");
    }

    /**
     * Overrides the inherited status request to ask for the list by the name GetRenderAudioList,
     * sending no payload.
     */
    @Override
    public void requestStatus(String deviceId, ISendMessageHandler handler) {
        send(deviceId, "GetRenderAudioList", null, handler);
    }
}
