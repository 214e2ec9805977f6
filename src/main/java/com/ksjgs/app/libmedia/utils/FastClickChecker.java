/*
 * Keeps, for each view id, the time of the last counted click in a SparseArray.
 */
package com.ksjgs.app.libmedia.utils;

import android.util.SparseArray;

/**
 * Drops a second click on the same view id that comes within half a second of the last counted
 * one.
 */
public class FastClickChecker {

    private static final long TIME_SPAN = 500;

    private final SparseArray<Long> lastClicks = new SparseArray<>();

    /** The view ids this checker watches; each starts with no counted click. */
    public void setView(int[] ids) {
        for (int id : ids) {
            lastClicks.remove(id);
        }
    }

    public boolean isFastClick(android.view.View view) {
        return isFastClick(view.getId());
    }

    public boolean isFastClick(int id) {
        Long last = lastClicks.get(id);
        long now = System.currentTimeMillis();
        // A dropped click does not update the stored time, so the window runs from the last
        // counted click: clicks at 0, 300 and 600 ms are counted, dropped and counted.
        if (last != null && now - last < TIME_SPAN) {
            return true;
        }
        // The first click on an id is always counted.
        lastClicks.put(id, now);
        return false;
    }
}
