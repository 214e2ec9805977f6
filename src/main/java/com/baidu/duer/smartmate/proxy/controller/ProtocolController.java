/*
 * Has no commands of its own; the inherited requestStatus asks for the namespace list, which
 * observers receive as ProtocolMessage.
 */
package com.baidu.duer.smartmate.proxy.controller;

import com.baidu.duer.smartmate.proxy.bean.ProtocolMessage;

/**
 * The message namespaces the speaker understands.
 */
public class ProtocolController extends BaseController<ProtocolMessage> {

    public ProtocolController() {
        super("dlp.protocol");
    }
}
