/*
 * Listener for voice playback events; each per-clip event carries the play url and an int type, so
 * one listener can tell which clip an event belongs to.
 */
package com.ks.kaishustory.storyaudioservice;

/**
 * Listener of a voice being played (recordings and works).
 */
public interface Callback {

    void onError(String playurl, int type, String errorMsg);

    void onProgress(String playurl, int type, long currentPosition, long duration);

    void onCompletion(String playurl, int type, String msg);

    void onPlayBegin(String playurl, int type);

    void onPlaybackStatusChanged(String playurl, int type, int status);

    void onPlayOver();
}
