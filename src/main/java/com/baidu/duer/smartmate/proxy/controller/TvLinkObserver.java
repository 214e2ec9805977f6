package com.baidu.duer.smartmate.proxy.controller;

import com.baidu.duer.smartmate.protocol.dlp.bean.tvlink.TvLinkStatusPayload;

/**
 * Hears the speaker's TV link state.
 */
public interface TvLinkObserver extends DCSDataObserver<TvLinkStatusPayload> {
}
