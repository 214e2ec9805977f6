/*
 * Immutable namespace and name pair: the same two values BaseController.send writes into a message
 * header, such as dlp.alerts and SetAlert.
 */
package com.baidu.duer.smartmate.protocol.dlp.bean;

/**
 * The header of a speaker message: the namespace (the speaker's module) and the message name.
 */
public class Header {

    private String namespace;
    private String name;

    public Header(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }
}
