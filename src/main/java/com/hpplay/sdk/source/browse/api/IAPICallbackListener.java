package com.hpplay.sdk.source.browse.api;

/**
 * Result of a SearchThread run: the receivers of the list that answered.
 */
public interface IAPICallbackListener {
    /**
     * code reports the outcome, and result must be cast by the listener.
     */
    void onResult(int code, Object result);
}
