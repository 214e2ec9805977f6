/*
 * Creates the receiver list and the casting manager lazily on the first tap of the cast button,
 * and keeps them for later taps. Browsing starts only after the SDK's authorization succeeds, and
 * results are moved to the main thread before they reach the adapter. castScreen uses the manager
 * and dialog built there, then hands the media to a reused cast player.
 */
package com.ks.kaishustory.video;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.browse.api.AuthListener;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.browse.api.LelinkSetting;
import com.hpplay.sdk.source.browse.impl.LelinkServiceManagerImpl;
import com.hpplay.sdk.source.player.LelinkPlayerImpl;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.CastScreenListAdapter;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The course video player: the GSY player with a cast button. The button lists the receivers the
 * casting SDK finds on the LAN (CastScreenListAdapter); a tapped receiver gets the video pushed,
 * the local play pauses and the callback hears onCastScreen; stopCastScreen ends it (onCastScreenEnd).
 */
public class MultiSampleVideo extends StandardGSYVideoPlayer {
    /** The app's key and secret with the casting service (its auth address is CloudAPI.sAuthRoot). */
    public static String sCastAppKey = "ks-cast";
    /**
     * Both are read only when the casting manager is first built, so changing them afterwards does
     * not affect a manager that already exists.
     */
    public static String sCastAppSecret = "ks-cast-secret";

    private final ImageView mCastButton;
    /**
     * Posts SDK callbacks to the main thread, where views and the adapter are touched.
     */
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private GSYSampleCallBack mCallBack;
    private LelinkServiceManagerImpl mCastManager;
    private LelinkPlayerImpl mCastPlayer;
    private CastScreenListAdapter mCastAdapter;
    private Dialog mCastDialog;
    /**
     * Written by the auth callbacks. Later openings of the list browse straight away only while it
     * is true.
     */
    private boolean mAuthorized;

    public MultiSampleVideo(Context context) {
        this(context, null);
    }

    public MultiSampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCastButton = new ImageView(context);
        mCastButton.setImageResource(R.drawable.icon_cast_screen_nav_tv_normal);
        // Added after the superclass's views, so it lies over them in the top end corner.
        addView(mCastButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        mCastButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCastScreenList();
            }
        });
    }

    /** This player's own key with the CustomManager. */
    public String getKey() {
        // Built from the instance's identity hash, so each player gets its own CustomManager
        // entry.
        return "MultiSampleVideo" + System.identityHashCode(this);
    }

    /** The play icon over the cover. */
    public View getPlayIcon() {
        return getStartButton();
    }

    @Override
    public void startPlayLogic() {
        super.startPlayLogic();
        // Runs after the superclass starts playing, so CustomManager can later pause or release
        // this player under its key.
        CustomManager.onPlayStarted(getKey(), this);
    }

    @Override
    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        super.setVideoAllCallBack(callBack);
        // Kept so that cast start and end reach the same callback as the player's other events.
        mCallBack = callBack;
    }

    public ImageView getCastButton() {
        return mCastButton;
    }

    public Dialog getCastDialog() {
        return mCastDialog;
    }

    /** Opens the receiver list and browses; the list fills as receivers answer. */
    public void showCastScreenList() {
        // The adapter, list and dialog are built on the first call only. Later openings show the
        // receivers found last time until a new browse answers.
        if (mCastAdapter == null) {
            mCastAdapter = new CastScreenListAdapter();
            mCastAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    castScreen(mCastAdapter.getItem(position));
                }
            });
            RecyclerView list = new RecyclerView(getContext());
            list.setLayoutManager(new LinearLayoutManager(getContext()));
            list.setAdapter(mCastAdapter);
            mCastDialog = new Dialog(getContext());
            mCastDialog.setContentView(list);
        }
        mCastDialog.show();
        if (mCastManager == null) {
            mCastManager = new LelinkServiceManagerImpl(getContext().getApplicationContext());
            mCastManager.setOnBrowseListener(new IBrowseListener() {
                @Override
                public void onBrowse(int code, List<LelinkServiceInfo> infos) {
                    // The list is copied at callback time, then handed to the main thread to
                    // replace the adapter's data.
                    final List<LelinkServiceInfo> found = new ArrayList<>(infos);
                    mMain.post(new Runnable() {
                        @Override
                        public void run() {
                            mCastAdapter.setNewData(found);
                        }
                    });
                }
            });
            // On the first opening nothing is browsed here; browsing begins from this listener
            // once authorization succeeds.
            mCastManager.setOption(65540, new AuthListener() {
                @Override
                public void onAuthSuccess() {
                    // the SDK marks itself authorized after this listener, so browsing starts on the next turn
                    mAuthorized = true;
                    mMain.post(new Runnable() {
                        @Override
                        public void run() {
                            mCastManager.browse(0);
                        }
                    });
                }

                @Override
                public void onAuthFailed() {
                    mAuthorized = false;
                }
            });
            // Given last, after both listeners are attached, so an answer to these settings finds
            // them in place.
            mCastManager.setLelinkSetting(new LelinkSetting(sCastAppKey, sCastAppSecret, "1.0", null));
        } else if (mAuthorized) {
            // After a failed authorization, a later opening shows the dialog without browsing.
            mCastManager.browse(0);
        }
    }

    /** Pushes the playing video to the receiver and pauses it here. */
    public void castScreen(LelinkServiceInfo receiver) {
        // Without a receiver or a URL, nothing happens. Expects showCastScreenList to have built
        // the manager and dialog, which is always the case when the call comes from the list.
        if (receiver == null || getUrl() == null) {
            return;
        }
        // One cast player is made and reused for every receiver.
        if (mCastPlayer == null) {
            mCastPlayer = new LelinkPlayerImpl(getContext().getApplicationContext());
        }
        LelinkPlayerInfo media = new LelinkPlayerInfo(LelinkPlayerInfo.TYPE_VIDEO);
        media.setUrl(getUrl());
        media.setLelinkServiceInfo(receiver);
        mCastPlayer.setPlayerInfo(media);
        // Once a receiver is chosen, browsing stops and the list closes. The next opening browses
        // again if authorized.
        mCastManager.stopBrowse();
        mCastDialog.dismiss();
        // Local play pauses before the callback hears of the cast, along with the URL and the
        // title text.
        onVideoPause();
        if (mCallBack != null) {
            mCallBack.onCastScreen(getUrl(), getTitleTextView().getText().toString(), this);
        }
    }

    /** Stops the receiver's play. */
    public void stopCastScreen() {
        // If no video was ever cast, there is nothing to stop and no end is reported.
        if (mCastPlayer == null) {
            return;
        }
        mCastPlayer.stop();
        if (mCallBack != null) {
            mCallBack.onCastScreenEnd(getUrl(), getTitleTextView().getText().toString(), this);
        }
    }
}
