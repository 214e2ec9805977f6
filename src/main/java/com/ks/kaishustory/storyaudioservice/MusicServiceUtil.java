/*
 * Static access to MusicService for the rest of the app. bindMusicService binds the service
 * through a shared connection that stores the service once connected, and the other methods
 * forward to it. Until then they do nothing or return defaults. It also holds the morning call
 * countdown listener, which the service's tick reads every second.
 */
package com.ks.kaishustory.storyaudioservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.media.session.PlaybackStateCompat;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.pages.broadcastingstation.uitils.MorningCallCountDownLisenter;

/**
 * The app's handle on the bound MusicService.
 */
public class MusicServiceUtil {

    /**
     * Null until onServiceConnected runs and again after a disconnect; every caller must allow for
     * that.
     */
    private static MusicService sService;
    private static MorningCallCountDownLisenter sCountDownLisenter;

    private static final ServiceConnection sConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // A binder of any other type leaves sService as it was.
            if (binder instanceof MusicService.MusicBinder) {
                sService = ((MusicService.MusicBinder) binder).getService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            sService = null;
        }
    };

    /** Binds the music service to the app; conn, when given, hears of it too. */
    public static void bindMusicService(final ServiceConnection conn) {
        Context context = KaishuApplication.getContext();
        Intent intent = new Intent(context, MusicService.class);
        // Binding is asynchronous: sService stays null until the callback, so calls made right
        // after this do nothing.
        context.bindService(intent, sConnection, Context.BIND_AUTO_CREATE);
        if (conn != null) {
            context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
        }
    }

    public static MusicService getService() {
        return sService;
    }

    public static int getCurrentPlayState() {
        // While unbound, callers see STATE_NONE here and -1 from getVoiceId.
        return sService == null ? PlaybackStateCompat.STATE_NONE : sService.getState();
    }

    public static boolean isPlaying() {
        return getCurrentPlayState() == PlaybackStateCompat.STATE_PLAYING;
    }

    public static int getVoiceId() {
        return sService == null ? -1 : sService.getVoiceId();
    }

    public static void pausePlay(Context context) {
        if (sService != null) sService.pause();
    }

    public static void reStart() {
        if (sService != null) sService.resume();
    }

    /** The morning call's screen hears each second of its 5-minute task and its end. */
    public static void setMusicServiceCountDownLisenter(MorningCallCountDownLisenter lisenter) {
        sCountDownLisenter = lisenter;
    }

    public static void removeMusicServiceCountDownLisenter() {
        sCountDownLisenter = null;
    }

    static MorningCallCountDownLisenter getCountDownLisenter() {
        return sCountDownLisenter;
    }

    /** Plays the story of the queue with this id. */
    public static void play(int storyId, int voicetype) {
        // The id is looked up in the queue, so a story outside PlayingControlHelper's list plays
        // nothing; with duplicate ids the first match plays.
        StoryBean story = PlayingControlHelper.findStory(storyId);
        if (sService != null && story != null) {
            sService.play(story);
        }
    }
}
