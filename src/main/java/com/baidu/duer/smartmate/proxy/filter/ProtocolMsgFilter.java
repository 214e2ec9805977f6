/*
 * Wraps the speaker's supported namespace list in a ProtocolMessage.
 */
package com.baidu.duer.smartmate.proxy.filter;

import com.baidu.duer.smartmate.protocol.dlp.bean.protocol.ProtocolPayLoad;
import com.baidu.duer.smartmate.proxy.bean.ProtocolMessage;

import java.util.ArrayList;
import java.util.List;

public class ProtocolMsgFilter {

    public static ProtocolMessage convert(ProtocolPayLoad payload) {
        List<String> namespaces = payload.getSupportedNamespaces();
        // A missing list becomes an empty one, so the message never holds null.
        return new ProtocolMessage(namespaces == null ? new ArrayList<String>() : namespaces);
    }
}
