/*
 * Receives the captured achievement bitmap for a WEIXIN_CIRCLE share. It closes the loading
 * dialog, logs the share-channel choice, and passes the bitmap, share action and views to the
 * fragment's shareBitmap with the same channel label the log uses.
 */
package com.ks.kaishustory.homepage.fragment;

import android.graphics.Bitmap;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.utils.BabyAchievementUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

class WeixinCircleShareBitmapCallback implements BabyAchievementUtils.BitmapCreateCallback {
    final WeixinCircleShareClickListener owner;

    WeixinCircleShareBitmapCallback(WeixinCircleShareClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCreated(Bitmap bitmap) {
        owner.homeFragment.dismissLoadingDialog();
        AnalysisBehaviorPointRecoder.layer_baby_achi_share(
                "home", "share_channel", "achieve", "微信朋友圈");
        HomeStoryFragment.shareBitmap(owner.homeFragment, bitmap, owner.shareAction, owner.mainView, owner.qrCodeLayout,
                SHARE_MEDIA.WEIXIN_CIRCLE, "微信朋友圈");
    }
}
