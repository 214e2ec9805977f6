/*
 * Status answer of dlp.protocol. The list holds namespace strings to compare with the controllers'
 * own namespaces, such as dlp.alerts.
 */
package com.baidu.duer.smartmate.protocol.dlp.bean.protocol;

import com.baidu.duer.smartmate.protocol.dlp.bean.Payload;
import java.util.List;

/**
 * The message namespaces the speaker understands.
 */
public class ProtocolPayLoad extends Payload {
    private List<String> supportedNamespaces;

    public List<String> getSupportedNamespaces() {
        return supportedNamespaces;
    }
}
