/*
 * Keeps at most one platform MediaPlayer in static state. playVoice first tears down any current
 * player through stopPlayVoice, then builds a new one, records its url and prepares it
 * asynchronously, so it starts by itself once ready. Completion and failure both go back through
 * stopPlayVoice, which clears the flag and the path before releasing the player.
 */
package com.ks.kaishustory.shortvoice;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.ks.kaishustory.utils.LogUtil;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

/**
 * Plays one short voice clip (a voice comment, a tip screen's greeting) at a time; a new clip stops
 * the one playing.
 */
public class ShortVoicePlayManager {

    /**
     * Set as soon as preparation is requested, before any sound starts; stopPlayVoice clears it.
     */
    public static boolean isPlaying = false;
    /** The clip playing, which the comment lists mark on each bind; it is empty while none plays. */
    public static String mPlayingVoicePath = "";

    private static MediaPlayer sPlayer;

    public static void playVoice(String url, final IMediaPlayer.OnCompletionListener listener) {
        // Runs even for an empty url, so passing an empty url just stops the current clip.
        stopPlayVoice();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        sPlayer = player;
        mPlayingVoicePath = url;
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(url);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayVoice();
                    if (listener != null) {
                        // The caller's listener takes the ijk player type, so it gets null rather
                        // than the platform player.
                        listener.onCompletion(null);
                    }
                }
            });
            player.prepareAsync();
            isPlaying = true;
        } catch (Exception e) {
            LogUtil.e("playVoice failed: " + e.getMessage());
            stopPlayVoice();
        }
    }

    public static void stopPlayVoice() {
        isPlaying = false;
        mPlayingVoicePath = "";
        // Taking and nulling the reference first means a second stop call finds nothing to
        // release.
        MediaPlayer player = sPlayer;
        sPlayer = null;
        if (player != null) {
            try {
                // stop can throw if the player never got prepared; release still runs after it.
                player.stop();
            } catch (Exception ignored) {
            }
            player.release();
        }
    }
}
