package com.ks.kaishustory.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes a voice comment's bubble by its length: 80dp for the shortest, growing with the seconds up
 * to 200dp at 60 seconds or more.
 */
public class VoiceViewFormatter {

    private static final int MIN_DP = 80;
    private static final int MAX_DP = 200;
    private static final int MAX_SECONDS = 60;

    public static void formatVoiceViewWidth(int seconds, View voiceView) {
        if (voiceView == null) {
            return;
        }
        int clamped = Math.max(0, Math.min(seconds, MAX_SECONDS));
        int widthDp = MIN_DP + (MAX_DP - MIN_DP) * clamped / MAX_SECONDS;
        ViewGroup.LayoutParams params = voiceView.getLayoutParams();
        int width = (int) (widthDp * voiceView.getResources().getDisplayMetrics().density + 0.5f);
        if (params == null) {
            voiceView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            params.width = width;
            voiceView.setLayoutParams(params);
        }
    }
}
