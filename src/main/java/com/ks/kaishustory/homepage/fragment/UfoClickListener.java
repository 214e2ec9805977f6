/*
 * Opens the AdBanner that UfoRequestCall stored as the clicked view's tag, recording a ufo home
 * entry first. With no tag, the tap does nothing.
 */
package com.ks.kaishustory.homepage.fragment;

import android.view.View;

import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.utils.KaishuJumpUtils;

class UfoClickListener implements View.OnClickListener {
    final HomeStoryFragment homeFragment;

    UfoClickListener(HomeStoryFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onClick(View view) {
        AdBanner ufoBanner = (AdBanner) view.getTag();
        if (ufoBanner == null) return;
        HomeStoryFragment.recordHomeEntry(homeFragment, "ufo");
        KaishuJumpUtils.jumpAdBanner(ufoBanner, homeFragment.getContext());
    }
}
