/*
 * Ties the "dlp.screen" namespace to RenderPayload; every other behaviour is inherited from
 * BaseController.
 */
package com.baidu.duer.smartmate.proxy.controller;

import com.baidu.duer.smartmate.protocol.dlp.bean.screen.RenderPayload;

/**
 * The cards the speaker renders.
 */
public class RenderController extends BaseController<RenderPayload> {

    public RenderController() {
        super("dlp.screen");
    }
}
