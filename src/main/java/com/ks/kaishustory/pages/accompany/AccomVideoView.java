/*
 * Creates its MultiSampleVideo in the constructor and adds it as the only child, stretched to fill
 * the frame. The player therefore exists as soon as the view is built, and getVideoPlayer never
 * returns null.
 */
package com.ks.kaishustory.pages.accompany;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ks.kaishustory.video.MultiSampleVideo;

/**
 * The course page's video area: the course player filling the app bar.
 */
public class AccomVideoView extends FrameLayout {

    private final MultiSampleVideo mVideoPlayer;

    public AccomVideoView(Context context) {
        this(context, null);
    }

    public AccomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoPlayer = new MultiSampleVideo(context);
        addView(mVideoPlayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public MultiSampleVideo getVideoPlayer() {
        return mVideoPlayer;
    }
}
