/*
 * One callback per handler result; the type of value depends on code.
 */
package com.hpplay.sdk.source.player.dlna;

/**
 * Results of DlnaControlHandler: an event code and its value (see the handler for the codes).
 */
public interface OnDlnaEventListener {
    void onEvent(int code, Object value);
}
