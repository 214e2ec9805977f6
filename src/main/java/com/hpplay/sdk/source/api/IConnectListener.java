/*
 * Callbacks telling the caller that a connection to a receiver was made, or was lost, with codes
 * for each event.
 */
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public interface IConnectListener {
    /**
     * type: 1 Lelink, 3 DLNA, 4 cloud relay.
     */
    void onConnect(LelinkServiceInfo serviceInfo, int type);

    void onDisconnect(LelinkServiceInfo serviceInfo, int what, int extra);
}
