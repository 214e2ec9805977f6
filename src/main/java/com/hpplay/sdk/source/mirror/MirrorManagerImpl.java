/*
 * Holds mirroring settings in a process-wide singleton and hands them to a headless permission
 * fragment when mirroring starts. The setters for audio, bitrate level, resolution level, session
 * id and listener store values. startMirror then finds or adds the fragment on the given activity,
 * copies the current settings and listener into it, and asks it to request screen capture.
 * stopMirror forwards to the last fragment that startMirror obtained.
 */
package com.hpplay.sdk.source.mirror;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;

import com.hpplay.common.utils.ScreenUtil;
import com.hpplay.sdk.source.api.ILelinkMirrorManager;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.browse.data.BrowserInfo;
import com.hpplay.sdk.source.common.cloud.SourceDataReport;

public class MirrorManagerImpl implements ILelinkMirrorManager {
    private static final String TAG = "MirrorManagerImpl";
    protected final static String WIDTH_RESOLUTION_KEY = "width_resolution_key";
    protected final static String HEIGHT_RESOLUTION_KEY = "height_resolution_key";
    protected final static String BITRATE_KEY = "bitrate_key";
    protected final static String AUDIO_ONOFF_KEY = "audio_onoff_key";
    /**
     * Created lazily under the class lock in getInstance, so every caller shares one set of
     * settings.
     */
    private static MirrorManagerImpl instance;
    private BrowserInfo browseInfo;
    private ILelinkPlayerListener playerListener;
    private Context context;
    /**
     * The default bitrate equals the value chosen by bitrate level 5. The 720x1280 default size
     * matches the level 2 fallback.
     */
    private int bitrate = 0x400000;
    private int width = 720;
    private int height = 1280;
    private boolean audioEnabled = false;
    private String sessionId;
    private MirrorPermissionFragment permissionFragment;

    public static MirrorManagerImpl getInstance() {
        synchronized (MirrorManagerImpl.class) {
            if (instance == null) {
                instance = new MirrorManagerImpl();
            }
            return instance;
        }
    }

    /**
     * Reuses a fragment already registered under FRAGMENT_TAG, so repeated starts on one activity
     * do not stack fragments. Either way, the current settings and listener are pushed into it.
     */
    private MirrorPermissionFragment obtainPermissionFragment(Activity activity) {
        MirrorPermissionFragment permissionFragment;
        MirrorPermissionFragment fragment = findPermissionFragment(activity);
        boolean isNewFragment = fragment == null;
        if (isNewFragment) {
            permissionFragment = MirrorPermissionFragment.newInstance(width, height, bitrate, audioEnabled, sessionId);
            permissionFragment.setContext(activity.getApplicationContext());

            FragmentManager fragmentManager = activity.getFragmentManager();
            fragmentManager.beginTransaction()
                    .add(permissionFragment, MirrorPermissionFragment.FRAGMENT_TAG)
                    .commitAllowingStateLoss();

            // Runs the add at once, so the fragment is attached and its onCreate has created the
            // handler before requestScreenCapture posts to it.
            fragmentManager.executePendingTransactions();
        } else {
            permissionFragment = fragment;
            // An existing fragment keeps its instance, so only its argument bundle is rewritten.
            // requestScreenCapture reads the values back from there.
            permissionFragment.updateArguments(width, height, bitrate, audioEnabled, sessionId);
        }
        permissionFragment.setPlayerListener(playerListener);

        return permissionFragment;
    }

    private MirrorPermissionFragment findPermissionFragment(Activity activity) {

        return (MirrorPermissionFragment) activity.getFragmentManager().findFragmentByTag(MirrorPermissionFragment.FRAGMENT_TAG);
    }


    /**
     * Must be called before setResolutionLevel, which reads the screen size through this context.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void release() {
    }

    @Override
    public void setAudioEnable(boolean enable) {
        this.audioEnabled = enable;
    }

    @Override
    public void setBitrateLevel(int level) {
        // Levels other than 4, 5 and 6 leave the current bitrate unchanged. Level 4 picks the
        // largest of the three values and level 6 the smallest.
        if (4 == level) {
            bitrate = 0x700000;
        } else if (5 == level) {
            bitrate = 0x400000;
        } else if (6 == level) {
            bitrate = 0x100000;
        }
    }

    @Override
    public void setPlayerListener(ILelinkPlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    @Override
    public void setResolutionLevel(int level) {
        // The screen size is read for every level, so an unknown level still replaces width and
        // height with the raw screen size.
        width = ScreenUtil.getScreenWidth(context);
        height = ScreenUtil.getScreenHeight(context);

        // Level 1 keeps the full screen size and falls back to 1080x1920 if either dimension reads
        // as zero.
        if (1 == level) {
            if (width == 0 || height == 0) {
                width = 1080;
                height = 1920;
            }

        } else if (2 == level) {
            // Level 2 divides both sides by 1.5 and truncates, so a 1080x1920 screen becomes
            // 720x1280.
            if (width != 0 && height != 0) {
                width = (int) (width / 1.5f);
                height = (int) (height / 1.5f);
            } else {
                width = 720;
                height = 1280;
            }
        } else if (3 == level) {
            // Level 3 also keeps the screen size; only its fallback differs, at 720x1080.
            if (width == 0 || height == 0) {
                width = 720;
                height = 1080;
            }
        }
    }

    @Override
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public void startMirror(Activity activity, BrowserInfo browseInfo) {
        this.browseInfo = browseInfo;
        // A missing target is reported and passed to the listener as an error instead of starting
        // capture.
        if (this.browseInfo == null) {
            SourceDataReport.getInstance().onMirrorSend(sessionId, 1, 0, String.valueOf(211001), null);
            if (playerListener != null) {
                playerListener.onError(211000, 211001);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            permissionFragment = obtainPermissionFragment(activity);
            permissionFragment.requestScreenCapture(this.browseInfo);
        }
    }

    @Override
    public void stopMirror() {
        // Stays null until startMirror succeeds on API 21 or later; calling this before then has
        // no effect.
        if (permissionFragment != null) {
            permissionFragment.stopMirror();
        }
    }
}
