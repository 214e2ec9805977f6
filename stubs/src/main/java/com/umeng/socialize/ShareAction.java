// Stand-in for the Umeng share SDK's ShareAction: collects a share and, with no platform app to hand it to,
// reports it to the listener as started and done.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private String mText;
    private UMImage mMedia;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mMedia = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public String getText() {
        return mText;
    }

    public UMImage getMedia() {
        return mMedia;
    }

    public void share() {
        if (mListener == null) {
            return;
        }
        mListener.onStart(mPlatform);
        if (mPlatform == null) {
            mListener.onError(null, new IllegalStateException("no platform set"));
        } else {
            mListener.onResult(mPlatform);
        }
    }
}
