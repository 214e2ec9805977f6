package com.hpplay.sdk.source.browse.callback;

import com.hpplay.sdk.source.browse.data.BrowserInfo;

/**
 * Receives each receiver that a BrowserAdapter finds, confirms alive or loses.
 */
public interface BrowseCallback {
    void serviceAdded(BrowserInfo info);

    void serviceAlive(BrowserInfo info);

    void serviceRemoved(BrowserInfo info);
}
