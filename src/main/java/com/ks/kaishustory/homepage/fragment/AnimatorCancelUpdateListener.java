/*
 * Stops an AnimatorSet part-way once the home fragment is no longer visible. It checks the
 * fragment's isVisibleToUser flag on every frame update of the ValueAnimator it is attached to.
 */
package com.ks.kaishustory.homepage.fragment;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

class AnimatorCancelUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final HomeStoryFragment homeFragment;
    final AnimatorSet animatorSet;

    AnimatorCancelUpdateListener(HomeStoryFragment homeFragment, AnimatorSet animatorSet) {
        this.homeFragment = homeFragment;
        this.animatorSet = animatorSet;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (!homeFragment.isVisibleToUser) {// 如果不可见，取消动画
            animatorSet.cancel();
        }
    }
}
