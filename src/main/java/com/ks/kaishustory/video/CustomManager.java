package com.ks.kaishustory.video;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

/**
 * The video players on screen, so that a tab change or audio play can pause them all.
 */
public class CustomManager {

    private static final List<StandardGSYVideoPlayer> sPlayers = new ArrayList<>();

    public static void register(StandardGSYVideoPlayer player) {
        sPlayers.add(player);
    }

    public static void onPauseAll() {
        for (StandardGSYVideoPlayer player : sPlayers) {
            player.onVideoPause();
        }
    }

    private static final Map<String, CustomManager> sManagers = new HashMap<>();

    /** The player playing under this manager's key, or null. */
    private StandardGSYVideoPlayer mPlaying;

    /** The manager of the players with this key (a list's or a page's own key). */
    public static synchronized CustomManager getCustomManager(String key) {
        CustomManager manager = sManagers.get(key);
        if (manager == null) {
            manager = new CustomManager();
            sManagers.put(key, manager);
        }
        return manager;
    }

    /** Marks the player as the one playing under its key. */
    public static void onPlayStarted(String key, StandardGSYVideoPlayer player) {
        if (!sPlayers.contains(player)) {
            register(player);
        }
        getCustomManager(key).mPlaying = player;
    }

    /** The list position of the video playing under this key, or -1. */
    public int getPlayPosition() {
        return mPlaying == null ? -1 : mPlaying.getPlayPosition();
    }

    public String getPlayTag() {
        return mPlaying == null || mPlaying.getPlayTag() == null ? "" : mPlaying.getPlayTag();
    }

    /** Stops the video playing under this key. */
    public static void releaseAllVideos(String key) {
        CustomManager manager = getCustomManager(key);
        if (manager.mPlaying != null) {
            sPlayers.remove(manager.mPlaying);
            manager.mPlaying.release();
            manager.mPlaying = null;
        }
    }

    /** Pauses the videos playing under every other key. */
    public static void onPauseOthers(String key) {
        for (Map.Entry<String, CustomManager> entry : sManagers.entrySet()) {
            if (!entry.getKey().equals(key) && entry.getValue().mPlaying != null) {
                entry.getValue().mPlaying.onVideoPause();
            }
        }
    }
}
