/*
 * Opens the purchased-items screen when the attached view is clicked, and sends a logged-out user
 * to phone login instead.
 */
package com.ks.kaishustory.homepage.fragment;

import android.view.View;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.mybuyed.MyBuyedActivity;
import com.ks.kaishustory.utils.CommonUtils;

class MyBoughtClickListener implements View.OnClickListener {

    final HomeWeikeFragment fragment;

    MyBoughtClickListener(HomeWeikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!KaishuApplication.isLogined()) {
            LoginByPhoneActivity.startActivity(HomeWeikeFragment.getActivity(fragment), 0);
        } else {
            // The analytics event is recorded only on this path. The purchased screen then starts
            // with the fragment's arguments.
            AnalysisBehaviorPointRecoder.my_home_mybought();
            CommonUtils.startActivity(MyBuyedActivity.class, HomeWeikeFragment.getArgs(fragment));
        }
    }
}
