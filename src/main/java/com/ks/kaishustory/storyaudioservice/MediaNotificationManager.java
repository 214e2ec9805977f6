/*
 * Keeps only a static flag with the last play status passed to setPauseOrStartDelay; the context
 * is never read.
 */
package com.ks.kaishustory.storyaudioservice;

import android.content.Context;

/**
 * The playing story's notification (plain stand-in: no notification; keeps the play state it was
 * told).
 */
public class MediaNotificationManager {

    public static boolean sShowPlaying;

    public static void setPauseOrStartDelay(Context context, boolean playStatus) {
        sShowPlaying = playStatus;
    }
}
