package com.hpplay.sdk.source.browse.api;

import java.util.List;

/**
 * Receives the outcome of a browse: a code together with a list of receivers.
 */
public interface IBrowseListener {
    /**
     * code 1: the current list of receivers; -1: browsing is not allowed (auth has not succeeded).
     */
    void onBrowse(int code, List<LelinkServiceInfo> infos);
}
