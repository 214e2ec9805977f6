// Stand-in for the Sobot chat SDK's FastClickChecker: a second click on a view within the time span is too fast.
package com.sobot.chat.utils;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class FastClickChecker {
    private final Map<View, Long> mLastClicks = new HashMap<>();
    private long mTimeSpan = 500;

    public void setView(View... views) {
        for (View view : views) {
            mLastClicks.remove(view);
        }
    }

    public void setTimeSpan(long timeSpan) {
        mTimeSpan = timeSpan;
    }

    /** True when this click came within the time span of the last counted click on the same view. */
    public boolean isFastClick(View view) {
        Long last = mLastClicks.get(view);
        long now = System.currentTimeMillis();
        if (last != null && now - last < mTimeSpan) {
            return true;
        }
        mLastClicks.put(view, now);
        return false;
    }
}
