/*
 * Runs the screen-capture consent handshake inside a retained headless fragment, then hands the
 * capture to ScreenCastService. Settings travel in the argument bundle: requestScreenCapture
 * copies them into fields, waits 200 ms and launches the system consent screen. On approval,
 * onActivityResult calls startCapture, which after another 200 ms obtains the MediaProjection,
 * starts the service with the settings and binds to it. The binding's connection gives the service
 * the projection and listener and tells it to start. stopMirror sends a stop request and unbinds,
 * and the handler carrying both delayed steps is created in onCreate and cleared in onDestroy.
 */
package com.hpplay.sdk.source.mirror;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.browse.data.BrowserInfo;
import com.hpplay.sdk.source.common.cloud.SourceDataReport;

public class MirrorPermissionFragment extends Fragment {
    public static final String FRAGMENT_TAG = "MirrorPermissionFragment";
    private static final String TAG = "MirrorPermissionFragment";
    /**
     * Matched in onActivityResult to tell the consent result apart from other results delivered to
     * this fragment.
     */
    private static final int REQUEST_CODE_SCREEN_CAPTURE = 1;
    private MediaProjectionManager projectionManager;
    private MediaProjection mediaProjection;
    private BrowserInfo browseInfo;
    private ILelinkPlayerListener playerListener;
    /**
     * The manager sets this to the application context. Service start, bind and unbind all go
     * through it, and a null context turns startCapture and stopMirror into no-ops.
     */
    private Context context;
    private ScreenServiceConnection connection;
    private int width;
    private int height;
    private int bitrate;
    private boolean audioEnabled;
    private Handler handler;
    private String sessionId;

    public MirrorPermissionFragment() {
    }

    /**
     * Packs the settings under the manager's keys plus the session id key. requestScreenCapture
     * reads them back, so both sides must use the same keys.
     */
    public static MirrorPermissionFragment newInstance(int width, int height, int bitrate, boolean isAudio, String sessionId) {
        MirrorPermissionFragment fragment = new MirrorPermissionFragment();
        Bundle args = new Bundle();
        args.putInt(MirrorManagerImpl.WIDTH_RESOLUTION_KEY, width);
        args.putInt(MirrorManagerImpl.HEIGHT_RESOLUTION_KEY, height);
        args.putInt(MirrorManagerImpl.BITRATE_KEY, bitrate);
        args.putBoolean(MirrorManagerImpl.AUDIO_ONOFF_KEY, isAudio);
        args.putString("key_session_id", sessionId);
        fragment.setArguments(args);
        return fragment;
    }

    private void startCapture(final Intent data) {
        LeLog.d(TAG, "startMirror");
        // Cancels any pending delayed step so only the latest capture start runs. After onDestroy
        // the handler is null and nothing is started.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                @SuppressLint("NewApi")
                public void run() {
                    LeLog.d(TAG, "startMirror context:" + context);
                    if (context != null) {
                        // RESULT_OK is passed as is because startCapture is reached only from an
                        // approved capture result.
                        mediaProjection = projectionManager.getMediaProjection(Activity.RESULT_OK, data);
                        Intent intent = new Intent(context, ScreenCastService.class);
                        // The value 0 asks the service to start mirroring; stopMirror sends 1
                        // under the same extra.
                        intent.putExtra("mirrorSwtich", 0);
                        intent.putExtra("key_browserinfo", browseInfo);
                        intent.putExtra("key_session_id", sessionId);
                        intent.putExtra(MirrorManagerImpl.HEIGHT_RESOLUTION_KEY, height);
                        intent.putExtra(MirrorManagerImpl.WIDTH_RESOLUTION_KEY, width);
                        intent.putExtra(MirrorManagerImpl.BITRATE_KEY, bitrate);
                        intent.putExtra(MirrorManagerImpl.AUDIO_ONOFF_KEY, audioEnabled);
                        context.startService(intent);
                        // The connection holds the projection and listener until the bind
                        // completes, since the service only receives them in onServiceConnected.
                        connection = new ScreenServiceConnection(playerListener, mediaProjection);
                        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                    }
                }
            }, 200);
        }
    }

    public void stopMirror() {
        if (context != null) {
            try {
                // Sends the stop value through startService before unbinding. Any exception from
                // either call is logged and swallowed, and connection is cleared only when both
                // succeed.
                Intent intent = new Intent(context, ScreenCastService.class);
                intent.putExtra("mirrorSwtich", 1);
                context.startService(intent);
                context.unbindService(connection);
                connection = null;
            } catch (Exception e) {
                LeLog.w(TAG, e);
            }
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setPlayerListener(ILelinkPlayerListener listener) {
        this.playerListener = listener;
    }

    /**
     * Fields are refreshed from the bundle on each call, so values that updateArguments wrote into
     * a reused fragment take effect here.
     */
    public void requestScreenCapture(BrowserInfo browseInfo) {
        Bundle bundle = getArguments();
        width = bundle.getInt(MirrorManagerImpl.WIDTH_RESOLUTION_KEY);
        height = bundle.getInt(MirrorManagerImpl.HEIGHT_RESOLUTION_KEY);
        bitrate = bundle.getInt(MirrorManagerImpl.BITRATE_KEY);
        audioEnabled = bundle.getBoolean(MirrorManagerImpl.AUDIO_ONOFF_KEY);
        sessionId = bundle.getString("key_session_id");
        this.browseInfo = browseInfo;
        // Repeated requests within the 200 ms window collapse into a single consent intent.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                try {
                    // Fetched once from the hosting activity and cached for later requests and for
                    // startCapture.
                    if (projectionManager == null) {
                        projectionManager = (MediaProjectionManager) getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                    }
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
                Intent intent = projectionManager.createScreenCaptureIntent();
                // The user's answer comes back to this fragment's onActivityResult under
                // REQUEST_CODE_SCREEN_CAPTURE.
                startActivityForResult(intent, REQUEST_CODE_SCREEN_CAPTURE);
            }
        }, 200);
    }

    /**
     * Writes into the existing bundle rather than calling setArguments, which the platform rejects
     * once the fragment is active. With no bundle, nothing changes.
     */
    public void updateArguments(int width, int height, int bitrate, boolean audioEnabled, String sessionId) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putInt(MirrorManagerImpl.WIDTH_RESOLUTION_KEY, width);
            bundle.putInt(MirrorManagerImpl.HEIGHT_RESOLUTION_KEY, height);
            bundle.putInt(MirrorManagerImpl.BITRATE_KEY, bitrate);
            bundle.putBoolean(MirrorManagerImpl.AUDIO_ONOFF_KEY, audioEnabled);
            bundle.putString("key_session_id", sessionId);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LeLog.d(TAG, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == REQUEST_CODE_SCREEN_CAPTURE) {
                startCapture(data);
            }
        } else {
            // A declined or cancelled consent is reported with the session id and forwarded to the
            // listener as an error.
            if (requestCode == REQUEST_CODE_SCREEN_CAPTURE) {
                SourceDataReport.getInstance().onMirrorSend(sessionId, 1, 0, String.valueOf(211002), null);
                if (playerListener != null) {
                    playerListener.onError(211000, 211002);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLog.d(TAG, "onCreate");
        // Retained so the instance, with its handler, projection manager and connection, survives
        // activity recreation and stays findable by tag.
        setRetainInstance(true);
        handler = new Handler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Static, so it holds no reference to the fragment; it carries only what the service needs
     * once bound.
     */
    private static class ScreenServiceConnection implements ServiceConnection {
        private MediaProjection mediaProjection;
        private ILelinkPlayerListener playerListener;
        private ScreenCastService service;

        public ScreenServiceConnection(ILelinkPlayerListener playerListener, MediaProjection mediaProjection) {
            this.playerListener = playerListener;
            this.mediaProjection = mediaProjection;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LeLog.d(TAG, "ScreenServiceConn onServiceConnected");
            // The cast assumes the service returns its local ScreenCastBinder, which holds only
            // when it runs in this process.
            this.service = ((ScreenCastService.ScreenCastBinder) service).getService();
            if (this.service != null) {
                this.service.setMediaProjection(mediaProjection);
                this.service.setPlayerListener(playerListener);
                this.service.startMirror();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LeLog.d(TAG, "ScreenServiceConn onServiceDisconnected");
        }
    }
}
