package com.hpplay.sdk.source.browse.api;

import com.hpplay.sdk.source.common.ad.AdParameter;

/**
 * Callback that is given the ad parameters when an ad interaction happens.
 */
public interface InteractionAdListener {
    void onInteract(AdParameter adParameter);
}
