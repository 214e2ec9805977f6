/*
 * Closes the home popup. It logs the close with pointJSonStr first. Then, only if the fragment's
 * popup dialog exists and is showing, it dismisses the dialog and clears the fragment's popup view
 * and dialog references.
 */
package com.ks.kaishustory.homepage.fragment;

import android.view.View;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;

class PopupCloseClickListener implements View.OnClickListener {
    final HomeStoryFragment homeFragment;
    final String pointJSonStr;

    PopupCloseClickListener(HomeStoryFragment homeFragment, String pointJSonStr) {
        this.homeFragment = homeFragment;
        this.pointJSonStr = pointJSonStr;
    }

    @Override
    public void onClick(View view) {
        AnalysisBehaviorPointRecoder.home_popup_close(pointJSonStr);
        // When the dialog is missing or not showing, the references are left as they are.
        if (HomeStoryFragment.getPopupDialog(homeFragment) != null && HomeStoryFragment.getPopupDialog(homeFragment).isShowing()) {
            HomeStoryFragment.getPopupDialog(homeFragment).dismiss();
            HomeStoryFragment.setPopupView(homeFragment, null);
            HomeStoryFragment.setPopupDialog(homeFragment, null);
        }
    }
}
