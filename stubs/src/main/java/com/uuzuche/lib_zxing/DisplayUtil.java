// Stand-in for the zxing-library DisplayUtil: dp to pixels and the screen size in pixels.
package com.uuzuche.lib_zxing;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DisplayUtil {
    public static int screenWidthPx;
    public static int screenhightPx;

    static {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        screenWidthPx = dm.widthPixels;
        screenhightPx = dm.heightPixels;
    }

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
