// Stand-in for the city-selector DeviceUtil: dp and pixel conversion.
package com.atopom.cityselector.util;

import android.content.Context;

public class DeviceUtil {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float px2dp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
