/*
 * Wraps the namespace list so that namespaces can be looked up.
 */
package com.baidu.duer.smartmate.proxy.bean;

import java.util.List;

/**
 * The message namespaces the speaker understands.
 */
public class ProtocolMessage {

    private final List<String> supportedNamespaces;

    public ProtocolMessage(List<String> supportedNamespaces) {
        this.supportedNamespaces = supportedNamespaces;
    }

    /**
     * Exact, case-sensitive match: with the list [dlp.alerts], isSupported("dlp.alerts") is true
     * and isSupported("dlp.debug") is false. The list must not be null.
     */
    public boolean isSupported(String namespace) {
        return supportedNamespaces.contains(namespace);
    }
}
