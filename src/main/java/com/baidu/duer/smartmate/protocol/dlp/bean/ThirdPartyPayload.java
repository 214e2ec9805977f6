/*
 * Carries one string value; with no setter, it stays null unless it is filled reflectively.
 */
package com.baidu.duer.smartmate.protocol.dlp.bean;

/**
 * Data a third-party skill on the speaker passes through to the app.
 */
public class ThirdPartyPayload extends Payload {
    private String value;

    public String getValue() {
        return value;
    }
}
