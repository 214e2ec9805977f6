package com.hpplay.sdk.source.api;

/**
 * Playback events on the receiver, including errors and regular position reports.
 */
public interface ILelinkPlayerListener {
    void onStart();

    void onPause();

    void onStop();

    void onCompletion();

    void onError(int what, int extra);

    /**
     * Both in seconds.
     */
    void onPositionUpdate(long duration, long position);
}
