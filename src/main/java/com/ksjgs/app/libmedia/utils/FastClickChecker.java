package com.ksjgs.app.libmedia.utils;

import android.view.View;

/**
 * Tells a second tap on the same view within half a second from a real one.
 */
public class FastClickChecker {

    private static final long INTERVAL = 500;

    private int lastViewId = View.NO_ID;
    private long lastTime;

    public boolean isFastClick(View view) {
        long now = System.currentTimeMillis();
        int id = view == null ? View.NO_ID : view.getId();
        boolean fast = id == lastViewId && now - lastTime < INTERVAL;
        lastViewId = id;
        lastTime = now;
        return fast;
    }
}
