package com.hpplay.sdk.source.browse.api;

/**
 * Callback telling whether the app's authentication succeeded or failed.
 */
public interface AuthListener {
    void onAuthSuccess();

    void onAuthFailed();
}
