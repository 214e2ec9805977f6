/*
 * Gives the pixel width and height from the context's resource display metrics, or 0 for each when
 * there is no context.
 */
package com.hpplay.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

    /**
     * 0 when there is no context.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = metrics(context);
        return metrics == null ? 0 : metrics.widthPixels;
    }

    /**
     * Reads the same metrics as the width and gives 0 without a context.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = metrics(context);
        return metrics == null ? 0 : metrics.heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        return context == null ? null : context.getResources().getDisplayMetrics();
    }
}
