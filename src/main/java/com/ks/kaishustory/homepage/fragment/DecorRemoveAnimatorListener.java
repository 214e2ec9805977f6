/*
 * Hides an overlay view and removes it from the decor view once its animation stops. Both a normal
 * end and a cancel lead to removal.
 */
package com.ks.kaishustory.homepage.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

class DecorRemoveAnimatorListener extends AnimatorListenerAdapter {
    final HomeStoryFragment homeFragment;
    final View contentView;
    final ViewGroup decorView;

    DecorRemoveAnimatorListener(HomeStoryFragment homeFragment, View contentView, ViewGroup decorView) {
        this.homeFragment = homeFragment;
        this.contentView = contentView;
        this.decorView = decorView;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        contentView.setVisibility(View.GONE);
        decorView.removeView(contentView);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // AnimatorSet also calls onAnimationEnd after onAnimationCancel, so this may run twice.
        // removeView on a view that is no longer a child does nothing.
        contentView.setVisibility(View.GONE);
        decorView.removeView(contentView);
    }
}
