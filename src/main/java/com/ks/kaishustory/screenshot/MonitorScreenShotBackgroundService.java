/*
 * A startable Android service that does no work; onBind returns null, so a client that binds to it
 * gets no interface to call.
 */
package com.ks.kaishustory.screenshot;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background service started by the splash to watch for screenshots (plain stand-in: watches
 * nothing).
 */
public class MonitorScreenShotBackgroundService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
