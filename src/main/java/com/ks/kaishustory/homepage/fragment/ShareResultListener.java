/*
 * Follows one share of an achievement bitmap. On success, error or cancel, it recycles the bitmap
 * unless it is already recycled. Success also sets the fragment's share-success flag and logs
 * share_success for channelName, and cancel logs share_cancel. An error logs nothing, and onStart
 * has an empty body.
 */
package com.ks.kaishustory.homepage.fragment;

import android.graphics.Bitmap;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener {
    final HomeStoryFragment homeFragment;
    final Bitmap shareBitmap;
    final String channelName;

    ShareResultListener(HomeStoryFragment homeFragment, Bitmap shareBitmap, String channelName) {
        this.homeFragment = homeFragment;
        this.shareBitmap = shareBitmap;
        this.channelName = channelName;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // The isRecycled check keeps a repeated callback from recycling the same bitmap twice.
        if (!shareBitmap.isRecycled()) {
            shareBitmap.recycle();
        }
        // BabyAchiDialogCloseListener reads this flag to reset its close counter instead of
        // increasing it.
        homeFragment.babyAchiDlgShareSuccess = true;
        AnalysisBehaviorPointRecoder.layer_baby_achi_share("home", "share_success", "achieve", channelName);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        if (!shareBitmap.isRecycled()) {
            shareBitmap.recycle();
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        if (!shareBitmap.isRecycled()) {
            shareBitmap.recycle();
        }
        AnalysisBehaviorPointRecoder.layer_baby_achi_share("home", "share_cancel", "achieve", channelName);
    }
}
