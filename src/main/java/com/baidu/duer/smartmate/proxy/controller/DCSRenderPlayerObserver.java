package com.baidu.duer.smartmate.proxy.controller;

import com.baidu.duer.smartmate.protocol.dlp.bean.Payload;

/**
 * Hears the speaker's player: status and playback events, and, under the name
 * "RenderPlayerInfo", the details of the audio now playing.
 */
public interface DCSRenderPlayerObserver extends DCSDataObserver<Payload> {
}
