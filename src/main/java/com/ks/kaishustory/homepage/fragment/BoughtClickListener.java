/*
 * Handles the purchased-items entry. Every tap records a buyed home entry. A logged-out user is
 * then sent to LoginByPhoneActivity; a logged-in one gets the my-bought event logged and
 * MyBuyedActivity opened with extras taken from the fragment.
 */
package com.ks.kaishustory.homepage.fragment;

import android.view.View;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.mybuyed.MyBuyedActivity;
import com.ks.kaishustory.utils.CommonUtils;

class BoughtClickListener implements View.OnClickListener {
    final HomeStoryFragment homeFragment;

    BoughtClickListener(HomeStoryFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onClick(View view) {
        HomeStoryFragment.recordHomeEntry(homeFragment, "buyed");
        if (!KaishuApplication.isLogined()) {
            // The context comes from the fragment's getLoginContext and not from the fragment
            // itself.
            LoginByPhoneActivity.startActivity(HomeStoryFragment.getLoginContext(homeFragment), 0);
        } else {
            AnalysisBehaviorPointRecoder.my_home_mybought();
            CommonUtils.startActivity(MyBuyedActivity.class, HomeStoryFragment.getBoughtExtras(homeFragment));
        }
    }
}
