package com.ks.kaishustory.video;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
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
}
