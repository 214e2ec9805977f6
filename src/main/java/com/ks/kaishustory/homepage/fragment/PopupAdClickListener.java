/*
 * Handles a tap on the home popup ad. If the fragment's popup dialog is showing, it is dismissed
 * and the popup view and dialog references are cleared. The click is then logged with
 * pointJSonStr, and KaishuJumpUtils jumps to jumpAdBanner with the homeadver source.
 */
package com.ks.kaishustory.homepage.fragment;

import android.view.View;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.utils.KaishuJumpUtils;

class PopupAdClickListener implements View.OnClickListener {
    final HomeStoryFragment homeFragment;
    final String pointJSonStr;
    final AdBanner jumpAdBanner;

    PopupAdClickListener(HomeStoryFragment homeFragment, String pointJSonStr, AdBanner jumpAdBanner) {
        this.homeFragment = homeFragment;
        this.pointJSonStr = pointJSonStr;
        this.jumpAdBanner = jumpAdBanner;
    }

    @Override
    public void onClick(View view) {
        if (HomeStoryFragment.getPopupDialog(homeFragment) != null && HomeStoryFragment.getPopupDialog(homeFragment).isShowing()) {
            HomeStoryFragment.getPopupDialog(homeFragment).dismiss();
            HomeStoryFragment.setPopupView(homeFragment, null);
            HomeStoryFragment.setPopupDialog(homeFragment, null);
        }
        // The log and the jump run even when no popup was showing.
        AnalysisBehaviorPointRecoder.home_popup_click(pointJSonStr);
        KaishuJumpUtils.homeTopJumpLoopAdBanner(homeFragment.getContext(), jumpAdBanner, "homeadver");
    }
}
