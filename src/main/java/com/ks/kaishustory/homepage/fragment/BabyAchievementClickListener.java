/*
 * Opens BabyAchievementActivity on click for a logged-in user, or LoginByPhoneActivity otherwise.
 * Unlike AvatarClickListener, it records no home-entry event.
 */
package com.ks.kaishustory.homepage.fragment;

import android.view.View;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.homepage.activity.BabyAchievementActivity;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;

class BabyAchievementClickListener implements View.OnClickListener {
    final HomeStoryFragment homeFragment;

    BabyAchievementClickListener(HomeStoryFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onClick(View v) {
        if (KaishuApplication.isLogined()) {
            BabyAchievementActivity.start(homeFragment.getContext());
        } else {
            // The login path uses the application context.
            LoginByPhoneActivity.startActivity(KaishuApplication.getContext(), 0);
        }
    }
}
