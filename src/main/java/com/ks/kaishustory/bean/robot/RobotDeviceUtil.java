/*
 * Keeps one process-wide id of the audio the speaker plays, which any list can read or replace.
 */
package com.ks.kaishustory.bean.robot;

/**
 * What the speaker page knows of its speaker: the id of the audio it plays, which the play lists
 * mark.
 */
public class RobotDeviceUtil {

    /**
     * Starts at -1; only setPlayingId changes it.
     */
    private static long playingId = -1;

    public static long getPlayingId() {
        return playingId;
    }

    public static void setPlayingId(long id) {
        playingId = id;
    }
}
