/*
 * Handles a tap on the home avatar. It records a head_photo home entry, then opens
 * BabyAchievementActivity for a logged-in user or LoginByPhoneActivity otherwise.
 */
package com.ks.kaishustory.homepage.fragment;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.homepage.activity.BabyAchievementActivity;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.view.KsAvatarView;

class AvatarClickListener implements KsAvatarView.KSAvatarClickLisenter {
    final HomeStoryFragment homeFragment;

    AvatarClickListener(HomeStoryFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onAvatarClick() {
        HomeStoryFragment.recordHomeEntry(homeFragment, "head_photo");
        if (KaishuApplication.isLogined()) {
            BabyAchievementActivity.start(homeFragment.getContext());
        } else {
            // This branch starts the activity with the application context, while the logged-in
            // branch uses the fragment's context.
            LoginByPhoneActivity.startActivity(KaishuApplication.getContext(), 0);
        }
    }
}
