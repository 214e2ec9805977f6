package com.baidu.duer.smartmate.proxy.controller;

import com.baidu.duer.smartmate.protocol.dlp.bean.Payload;

/**
 * Hears the speaker's answers to pairing and verification.
 */
public interface AuthenticationObserver extends DCSDataObserver<Payload> {
}
