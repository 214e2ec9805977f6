/*
 * A click listener with an empty body, so a view given it takes taps itself instead of letting
 * them reach views beneath.
 */
package com.ks.kaishustory.homepage.fragment;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final HomeStoryFragment homeFragment;

    EmptyClickListener(HomeStoryFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onClick(View view) {
        // 空实现，用于拦截点击事件
    }
}
