package com.hpplay.sdk.source.player.dlna;

/**
 * A player's listener for DlnaControlHandler events.
 */
public interface DlnaEventListener extends OnDlnaEventListener {
}
