/*
 * Keeps two VoicePlayer instances in step. The original starts with no callback and no progress
 * ticker, while the accompaniment carries the callback and the 100 ms ticker. Every control call
 * applies to both players, and pause and restart also reach the RecorderEngine singleton. Either
 * player may be null after a failed start, and each call checks them separately.
 */
package com.ks.kaishustory.recordservice;

import android.content.Context;

import com.ks.kaishustory.recordfunction.RecorderEngine;
import com.ks.kaishustory.storyaudioservice.Callback;

/**
 * Plays the original voice and the accompaniment together while the child records, without taking
 * the audio focus from the recorder. The accompaniment drives progress and completion; the original
 * is heard only when switched on. Pausing and restarting also pause and resume the microphone, so
 * the voice stays in time with the accompaniment.
 */
public class TwoNoFocusRecordPlayServiceUtil {

    private static VoicePlayer original;
    private static VoicePlayer accompaniment;

    public static void play(Context context, String origalPath, int origalId, String bgPath, int bgId, Callback callback) {
        // Drops any earlier pair first, so at most one pair plays at a time.
        release();
        original = new VoicePlayer(origalPath, origalId, null);
        if (original.start(false)) {
            // Muted right after it starts, so the original stays silent until setVolume(false).
            original.setVolume(0f);
        } else {
            original = null;
        }
        accompaniment = new VoicePlayer(bgPath, bgId, callback);
        if (!accompaniment.start(true)) accompaniment = null;
    }

    /** 3 playing, 2 paused or not started, 1 completed. */
    public static int getCurrentPlayState() {
        // With no accompaniment the state reads as paused (2), even while the original plays.
        return accompaniment == null ? VoicePlayer.STATE_PAUSED : accompaniment.getState();
    }

    public static boolean isPlaying() {
        return getCurrentPlayState() == VoicePlayer.STATE_PLAYING;
    }

    public static long getCurrentPosition() {
        return accompaniment == null ? 0 : accompaniment.getCurrentPosition();
    }

    /** quiet true mutes the original voice. */
    public static void setVolume(boolean quiet) {
        if (original != null) original.setVolume(quiet ? 0f : 1f);
    }

    public static void seekTo(long ms) {
        // Both players seek to the same millisecond so the two tracks stay aligned.
        if (original != null) original.seekTo(ms);
        if (accompaniment != null) accompaniment.seekTo(ms);
    }

    public static void pausePlay2(Context context) {
        if (original != null) original.pause();
        if (accompaniment != null) accompaniment.pause();
        RecorderEngine.getInstance().pauseRecordVoice();
    }

    public static void reStart() {
        if (original != null) original.resume(false);
        if (accompaniment != null) accompaniment.resume(true);
        RecorderEngine.getInstance().restartRecordVoice();
    }

    public static void removePlayingCallBack(Callback callback) {
        // Only the accompaniment has a callback to remove.
        if (accompaniment != null && accompaniment.callback == callback) accompaniment.callback = null;
    }

    public static void unbindRecordPlayService(Context context) {
        release();
    }

    private static void release() {
        if (original != null) original.release();
        if (accompaniment != null) accompaniment.release();
        original = null;
        accompaniment = null;
    }
}
