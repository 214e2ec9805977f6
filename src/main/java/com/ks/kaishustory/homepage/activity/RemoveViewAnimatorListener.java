/*
 * Removes the animated view from its root layout once its animation ends.
 */
package com.ks.kaishustory.homepage.activity;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class RemoveViewAnimatorListener extends AnimatorListenerAdapter {
    final MainTabActivity activity;
    final ViewGroup rootview;
    final View v;

    RemoveViewAnimatorListener(MainTabActivity activity, ViewGroup rootview, View v) {
        this.activity = activity;
        this.rootview = rootview;
        this.v = v;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // 在动画结束后，移除动画视图
        if (rootview.indexOfChild(v) > 0) {
            rootview.removeView(v);
        }
    }
}
