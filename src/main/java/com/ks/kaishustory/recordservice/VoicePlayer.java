/*
 * Thin state machine over one MediaPlayer. start prepares synchronously and moves from paused to
 * playing, pause and resume switch between those two, and completion sets the completed state.
 * Progress comes from a ticker posted to the main looper that reposts itself every 100 ms only
 * while the state is playing, so a pause or completion stops it on its next run. release removes
 * the ticker, frees the MediaPlayer and returns the state to paused, after which the other methods
 * do nothing.
 */
package com.ks.kaishustory.recordservice;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.ks.kaishustory.storyaudioservice.Callback;

/**
 * One voice file played through the platform's MediaPlayer, reporting to its callback on the main
 * thread: status 3 playing, 2 paused, 1 completed; progress every 100 ms.
 */
class VoicePlayer {

    static final int STATE_COMPLETED = 1;
    static final int STATE_PAUSED = 2;
    static final int STATE_PLAYING = 3;

    private final Handler main = new Handler(Looper.getMainLooper());
    final String path;
    private final int id;
    private MediaPlayer player;
    Callback callback;
    /**
     * A player that is new or released reports the paused state.
     */
    private int state = STATE_PAUSED;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (player == null || state != STATE_PLAYING) return;
            if (callback != null) callback.onProgress(path, id, player.getCurrentPosition(), player.getDuration());
            main.postDelayed(this, 100);
        }
    };

    VoicePlayer(String path, int id, Callback callback) {
        this.path = path;
        this.id = id;
        this.callback = callback;
    }

    /** Prepares and starts; false (and onError) when the file cannot be played. */
    boolean start(boolean reportProgress) {
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            // prepare() blocks the calling thread until the source is ready, which for a URL
            // includes reading from the network.
            player.prepare();
        } catch (Exception e) {
            // The failed player is left with no MediaPlayer, so later calls on it do nothing.
            release();
            if (callback != null) callback.onError(path, id, String.valueOf(e));
            return false;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                state = STATE_COMPLETED;
                if (callback != null) {
                    // The callback gets onCompletion first, then the completed status.
                    callback.onCompletion(path, id, path);
                    callback.onPlaybackStatusChanged(path, id, STATE_COMPLETED);
                }
            }
        });
        player.start();
        state = STATE_PLAYING;
        if (callback != null) {
            callback.onPlayBegin(path, id);
            callback.onPlaybackStatusChanged(path, id, STATE_PLAYING);
        }
        if (reportProgress) main.post(ticker);
        return true;
    }

    void pause() {
        if (player == null || state != STATE_PLAYING) return;
        player.pause();
        state = STATE_PAUSED;
        if (callback != null) callback.onPlaybackStatusChanged(path, id, STATE_PAUSED);
    }

    void resume(boolean reportProgress) {
        // Resuming from the completed state also calls start, which makes MediaPlayer play again
        // from the beginning.
        if (player == null || state == STATE_PLAYING) return;
        player.start();
        state = STATE_PLAYING;
        if (callback != null) callback.onPlaybackStatusChanged(path, id, STATE_PLAYING);
        if (reportProgress) main.post(ticker);
    }

    void seekTo(long ms) {
        // Narrowed to int because MediaPlayer.seekTo takes its milliseconds as an int.
        if (player != null) player.seekTo((int) ms);
    }

    void setVolume(float v) {
        if (player != null) player.setVolume(v, v);
    }

    long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    int getState() {
        return state;
    }

    void release() {
        main.removeCallbacks(ticker);
        if (player != null) {
            player.release();
            player = null;
        }
        state = STATE_PAUSED;
    }
}
