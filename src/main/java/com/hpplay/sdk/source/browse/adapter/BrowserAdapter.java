/*
 * Gives each discovery way one callback slot and an ordered shutdown. Subclasses call notifyAdded
 * and notifyAlive, which deliver only while a callback is set, so results after release are
 * dropped silently.
 */
package com.hpplay.sdk.source.browse.adapter;

import android.content.Context;

import com.hpplay.sdk.source.browse.callback.BrowseCallback;
import com.hpplay.sdk.source.browse.data.BrowserInfo;

/**
 * One way of finding receivers. Results go to the callback; a BrowserSession drives it on its own
 * looper.
 */
public abstract class BrowserAdapter {
    protected final Context context;
    /**
     * Volatile and read once into a local by each notify method, so a release on another thread
     * between the null check and the call cannot cause a null dereference.
     */
    protected volatile BrowseCallback callback;

    public BrowserAdapter(Context context) {
        this.context = context;
    }

    public void setBrowseCallback(BrowseCallback callback) {
        this.callback = callback;
    }

    public abstract void startBrowse();

    public abstract void stopBrowse();

    /**
     * A receiver known from elsewhere (a QR code, the saved list): report it alive when it can be
     * reached this way.
     */
    public abstract void handleAlive(BrowserInfo info);

    /**
     * Stops browsing before clearing the callback; anything still reported afterwards finds no
     * callback and is dropped.
     */
    public void release() {
        stopBrowse();
        callback = null;
    }

    /**
     * Unlike release, the callback stays, so a later startBrowse reports to the same place.
     */
    public void prepareDestroy() {
        stopBrowse();
    }

    public void destroy() {
        release();
    }

    protected void notifyAdded(BrowserInfo info) {
        BrowseCallback cb = callback;
        if (cb != null) {
            cb.serviceAdded(info);
        }
    }

    protected void notifyAlive(BrowserInfo info) {
        BrowseCallback cb = callback;
        if (cb != null) {
            cb.serviceAlive(info);
        }
    }
}
