/*
 * A Handler bound to the main looper, so work posted from any thread runs on the UI thread.
 */
package com.hpplay.sdk.source.browse.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler on the main thread.
 */
public class MainHandler extends Handler {

    public MainHandler() {
        super(Looper.getMainLooper());
    }
}
