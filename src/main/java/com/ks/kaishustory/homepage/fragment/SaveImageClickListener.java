/*
 * Starts saving the achievement image. It shows the loading dialog, logs the download and
 * save-image share events, and asks the fragment to capture mainView with qrCodeLayout, passing
 * the bitmap to SaveImageBitmapCallback.
 */
package com.ks.kaishustory.homepage.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;

class SaveImageClickListener implements View.OnClickListener {
    final HomeStoryFragment homeFragment;
    final LinearLayout mainView;
    final View qrCodeLayout;

    SaveImageClickListener(HomeStoryFragment homeFragment, LinearLayout mainView, View qrCodeLayout) {
        this.homeFragment = homeFragment;
        this.mainView = mainView;
        this.qrCodeLayout = qrCodeLayout;
    }

    @Override
    public void onClick(View view) {
        homeFragment.showLoadingDialog();

        AnalysisBehaviorPointRecoder.layer_home_baby_achi_dialog("layer_click", "achieve", "download");
        AnalysisBehaviorPointRecoder.layer_baby_achi_share(
                "home", "share_channel", "achieve", "保存图片");
        // The loading dialog shown above is closed in SaveImageBitmapCallback once the bitmap
        // arrives.
        HomeStoryFragment.createBitmapFromView(homeFragment, mainView, qrCodeLayout, new SaveImageBitmapCallback(this));
    }
}
