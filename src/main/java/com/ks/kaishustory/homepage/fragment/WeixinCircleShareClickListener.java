/*
 * Starts a WEIXIN_CIRCLE share. It shows the loading dialog and asks the fragment to capture
 * mainView with qrCodeLayout. WeixinCircleShareBitmapCallback then closes the dialog and shares
 * the bitmap through shareAction.
 */
package com.ks.kaishustory.homepage.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.umeng.socialize.ShareAction;

class WeixinCircleShareClickListener implements View.OnClickListener {
    final HomeStoryFragment homeFragment;
    final LinearLayout mainView;
    final View qrCodeLayout;
    final ShareAction shareAction;

    WeixinCircleShareClickListener(HomeStoryFragment homeFragment, LinearLayout mainView, View qrCodeLayout, ShareAction shareAction) {
        this.homeFragment = homeFragment;
        this.mainView = mainView;
        this.qrCodeLayout = qrCodeLayout;
        this.shareAction = shareAction;
    }

    @Override
    public void onClick(View view) {
        homeFragment.showLoadingDialog();

        // No event is logged at click time; the callback logs the channel once the bitmap exists.
        HomeStoryFragment.createBitmapFromView(homeFragment, mainView, qrCodeLayout, new WeixinCircleShareBitmapCallback(this));
    }
}
