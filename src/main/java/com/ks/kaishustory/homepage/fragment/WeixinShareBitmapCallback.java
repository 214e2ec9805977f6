/*
 * Receives the captured bitmap for a WEIXIN share. It closes the loading dialog, logs the channel
 * choice and calls the fragment's shareBitmap with the owner's share action and views and the same
 * channel label as the log.
 */
package com.ks.kaishustory.homepage.fragment;

import android.graphics.Bitmap;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.utils.BabyAchievementUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

class WeixinShareBitmapCallback implements BabyAchievementUtils.BitmapCreateCallback {
    final ShareWeixinClickListener owner;

    WeixinShareBitmapCallback(ShareWeixinClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCreated(Bitmap bitmap) {
        owner.homeFragment.dismissLoadingDialog();
        AnalysisBehaviorPointRecoder.layer_baby_achi_share(
                "home", "share_channel", "achieve", "微信朋友");

        HomeStoryFragment.shareBitmap(owner.homeFragment, bitmap, owner.shareAction, owner.mainView, owner.qrCodeLayout,
                SHARE_MEDIA.WEIXIN, "微信朋友");
    }
}
