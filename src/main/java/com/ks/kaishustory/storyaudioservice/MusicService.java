/*
 * A bound Android service that plays one StoryBean at a time through a single reused MediaPlayer,
 * preparing asynchronously and starting in onPrepared. Every state change goes through setState.
 * setState posts the service itself on the event bus and, while playing, runs a once-a-second tick
 * that adds listening seconds to the morning call task. When a story ends, the service asks
 * PlayingControlHelper to advance and plays the next one.
 */
package com.ks.kaishustory.storyaudioservice;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.IBinder;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.db.KSStoryDatabaseHelper;
import com.ks.kaishustory.pages.broadcastingstation.uitils.MorningCallCountDownLisenter;
import com.ks.kaishustory.pages.broadcastingstation.uitils.MorningCallStoryLisenterUtils;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.LogUtil;

/**
 * Plays the queue of PlayingControlHelper with the platform's MediaPlayer, one story after the
 * other, and keeps each story it starts in the play history.
 */
public class MusicService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * onBind hands this out so an in-process client can reach the service object directly.
     */
    public class MusicBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    private final MusicBinder binder = new MusicBinder();
    private MediaPlayer player;
    private StoryBean current;
    /**
     * Holds PlaybackStateCompat constants; it changes only through setState, so the tick and the
     * bus stay in step with it.
     */
    private int state = PlaybackStateCompat.STATE_NONE;

    /** The morning call's task: 5 minutes of its stories, counted a second at a time while one plays. */
    static final int MORNING_TASK_SECONDS = 5 * 60;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable morningTaskTick = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the loop; setState posts it again when playback
            // returns to PLAYING.
            if (state != PlaybackStateCompat.STATE_PLAYING || current == null) {
                return;
            }
            if (MorningCallStoryLisenterUtils.voiceIsInList(current.getStoryid())
                    && !MorningCallStoryLisenterUtils.getCurrentTaskComplete()) {
                // Seconds are saved through MorningCallStoryLisenterUtils, so they add up across
                // ticks and stories; e.g. 299 saved plus this tick gives 300, which reaches
                // MORNING_TASK_SECONDS.
                int seconds = MorningCallStoryLisenterUtils.getCUrrentTaskTime() + 1;
                MorningCallStoryLisenterUtils.saveCurrentTaskTime(seconds);
                MorningCallCountDownLisenter lisenter = MusicServiceUtil.getCountDownLisenter();
                if (lisenter != null) {
                    lisenter.onCountDown(seconds);
                }
                if (seconds >= MORNING_TASK_SECONDS) {
                    // The screen reports the task first when it is open; otherwise this does.
                    if (lisenter != null) {
                        lisenter.onCountDownComplete();
                    }
                    MorningCallStoryLisenterUtils.setCurrentTaskComplete();
                }
            }
            // Reposted even for stories outside the morning list, so the tick keeps running for as
            // long as the state stays PLAYING.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // The player is released without calling setState, so destroying the service posts no bus
        // event.
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    public int getState() {
        return state;
    }

    public int getVoiceId() {
        return current == null ? -1 : current.getStoryid();
    }

    public void play(StoryBean story) {
        if (story == null || TextUtils.isEmpty(story.getVoiceurl())) {
            return;
        }
        // Set before preparation, so onPrepared saves this story and the tick checks its id.
        current = story;
        try {
            if (player == null) {
                player = new MediaPlayer();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setOnPreparedListener(this);
                player.setOnCompletionListener(this);
                player.setOnErrorListener(this);
            } else {
                // reset returns the reused player to idle, so a new data source can be set on it.
                player.reset();
            }
            player.setDataSource(story.getVoiceurl());
            // BUFFERING removes the pending tick until onPrepared reports PLAYING.
            setState(PlaybackStateCompat.STATE_BUFFERING);
            player.prepareAsync();
        } catch (Exception e) {
            LogUtil.e("play " + story.getVoiceurl() + ": " + e);
            setState(PlaybackStateCompat.STATE_ERROR);
        }
    }

    public void pause() {
        if (player != null && state == PlaybackStateCompat.STATE_PLAYING) {
            player.pause();
            setState(PlaybackStateCompat.STATE_PAUSED);
        }
    }

    public void resume() {
        if (player != null && state == PlaybackStateCompat.STATE_PAUSED) {
            player.start();
            setState(PlaybackStateCompat.STATE_PLAYING);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        setState(PlaybackStateCompat.STATE_PLAYING);
        // A story enters the history only once playback really starts, not when play is requested.
        KSStoryDatabaseHelper.getInstance().saveListnedStory(current);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // If the next story has no url, play returns without touching the state, so it stays
        // PLAYING and the check below marks it STOPPED, as it does at the end of the queue.
        if (PlayingControlHelper.moveToNext()) {
            play(PlayingControlHelper.getPlayingStory());
        }
        if (state == PlaybackStateCompat.STATE_PLAYING) {
            setState(PlaybackStateCompat.STATE_STOPPED);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setState(PlaybackStateCompat.STATE_ERROR);
        // Returning true tells MediaPlayer the error is handled, so onCompletion is not called as
        // well.
        return true;
    }

    private void setState(int newState) {
        state = newState;
        // Removing first keeps at most one tick pending, so repeated PLAYING states never count a
        // second twice.
        handler.removeCallbacks(morningTaskTick);
        if (newState == PlaybackStateCompat.STATE_PLAYING) {
            handler.postDelayed(morningTaskTick, 1000);
        }
        // Subscribers receive the service itself and read getState and getVoiceId from it.
        BusProvider.getInstance().post(this);
    }
}
