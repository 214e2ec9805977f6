/*
 * Keeps the mirror settings between the start intent and the bind. onStartCommand stores them, and
 * the binder gives in-process callers this instance so they can set the projection and listener,
 * then call startMirror. Each startMirror builds a new LelinkMirrorSession and ScreenCastThread
 * from the stored fields. stopMirror releases the thread, and onDestroy calls it too.
 */
package com.hpplay.sdk.source.mirror;

import android.app.Service;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.IBinder;

import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.browse.data.BrowserInfo;

/**
 * Runs a mirror: MirrorPermissionFragment starts it with the settings ("mirrorSwtich" 0) and binds
 * it to hand over the projection; startMirror then runs a ScreenCastThread against the receiver.
 * "mirrorSwtich" 1 stops the run and the service.
 */
public class ScreenCastService extends Service {
    private static final String TAG = "ScreenCastService";
    /**
     * getService returns this same instance, so callers set fields directly on the running
     * service.
     */
    private final ScreenCastBinder binder = new ScreenCastBinder();
    private MediaProjection mediaProjection;
    private ILelinkPlayerListener playerListener;
    private BrowserInfo browserInfo;
    private String sessionId;
    private int width;
    private int height;
    private int bitrate;
    private boolean audioEnabled;
    private ScreenCastThread castThread;

    public class ScreenCastBinder extends Binder {
        public ScreenCastService getService() {
            return ScreenCastService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Value 1 means stop; any other value, including a missing extra, is read as a start.
            if (intent.getIntExtra("mirrorSwtich", 0) == 1) {
                stopMirror();
                stopSelf();
            } else {
                // When extras are missing the defaults are 720 × 1280, a bitrate of 0x400000 and
                // audio off. A missing receiver leaves browserInfo null and startMirror does
                // nothing.
                browserInfo = intent.getParcelableExtra("key_browserinfo");
                sessionId = intent.getStringExtra("key_session_id");
                width = intent.getIntExtra(MirrorManagerImpl.WIDTH_RESOLUTION_KEY, 720);
                height = intent.getIntExtra(MirrorManagerImpl.HEIGHT_RESOLUTION_KEY, 1280);
                bitrate = intent.getIntExtra(MirrorManagerImpl.BITRATE_KEY, 0x400000);
                audioEnabled = intent.getBooleanExtra(MirrorManagerImpl.AUDIO_ONOFF_KEY, false);
            }
        }
        // The system does not recreate the service after killing it, so a null intent never
        // reaches this code from a restart.
        return START_NOT_STICKY;
    }

    public void setMediaProjection(MediaProjection projection) {
        mediaProjection = projection;
    }

    public void setPlayerListener(ILelinkPlayerListener listener) {
        playerListener = listener;
    }

    /**
     * Needs the settings from the start intent; an earlier run is stopped first.
     */
    public void startMirror() {
        if (browserInfo == null) {
            LeLog.w(TAG, "no receiver to mirror to");
            return;
        }
        // Stopping first means at most one ScreenCastThread runs. The projection and listener are
        // passed as set, even if null.
        stopMirror();
        LelinkMirrorSession session = new LelinkMirrorSession(getApplicationContext(), browserInfo, sessionId, width, height);
        castThread = new ScreenCastThread(session, mediaProjection, playerListener, bitrate, audioEnabled, sessionId);
        castThread.start();
    }

    private void stopMirror() {
        // Setting the field to null makes repeated calls, from startMirror, a stop intent and
        // onDestroy, do nothing.
        if (castThread != null) {
            castThread.release();
            castThread = null;
        }
    }

    @Override
    public void onDestroy() {
        stopMirror();
        super.onDestroy();
    }
}
