/*
 * Static holder of one VoicePlayer. play releases any current player before starting the new one,
 * and the other calls act on the held player or do nothing when none is held. A player that fails
 * to start is dropped, so the queries then report nothing playing or paused.
 */
package com.ks.kaishustory.recordservice;

import android.content.Context;

import com.ks.kaishustory.storyaudioservice.Callback;

/**
 * Plays one recorded work (a local file or a URL) for the review and works screens.
 */
public class RecordPlayServiceUtil {

    private static VoicePlayer player;

    public static void play(Context context, String path, int recordId, Callback callback) {
        if (player != null) player.release();
        player = new VoicePlayer(path, recordId, callback);
        // A failed start has already released itself and told the callback through onError.
        if (!player.start(true)) player = null;
    }

    /** The path or URL playing or paused; null when none. */
    public static String getPlayUrl() {
        return player == null ? null : player.path;
    }

    public static boolean isPlaying() {
        return player != null && player.getState() == VoicePlayer.STATE_PLAYING;
    }

    public static boolean isPaused() {
        return player != null && player.getState() == VoicePlayer.STATE_PAUSED;
    }

    public static void pausePlay2(Context context) {
        if (player != null) player.pause();
    }

    public static void reStart() {
        if (player != null) player.resume(true);
    }

    public static void removePlayingCallBack(Callback callback) {
        // Clears the callback only when it is the same object as the one attached; any other
        // callback leaves it in place.
        if (player != null && player.callback == callback) player.callback = null;
    }

    public static void unbindRecordPlayService(Context context) {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
