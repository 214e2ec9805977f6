/*
 * The default onMsg only writes the id and content to the debug log; acting on messages needs an
 * override.
 */
package com.hpplay.sdk.source.message;

/**
 * Receives the IM server's messages: an event id and its JSON text.
 */
public class MessageListener {

    public void onMsg(long id, String content) {
        ClientLog.debug("MessageListener", "msg " + id + " " + content);
    }
}
