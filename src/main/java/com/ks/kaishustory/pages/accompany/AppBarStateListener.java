/*
 * Restyles the course activity's toolbar when AppBarStateChangeListener reports a new state, and
 * records that state through setAppBarExpanded. It reaches the activity's package-visible fields
 * directly and its private ones through the static accessors. Each branch sets every view it
 * touches, so the look depends only on the latest state, not on the order of earlier changes.
 */
package com.ks.kaishustory.pages.accompany;

import android.support.design.widget.AppBarLayout;
import android.view.View;

import com.ks.kaishustory.R;
import com.ks.kaishustory.view.AppBarStateChangeListener;

/**
 * Switches the toolbar look between its expanded and collapsed app bar styles.
 */
class AppBarStateListener extends AppBarStateChangeListener {
    /**
     * The activity that registered this listener in initView; it is held strongly for as long as
     * the listener lives.
     */
    final AccomCourseDetailActivity activity;

    AppBarStateListener(AccomCourseDetailActivity activity) {
        this.activity = activity;
    }

    public void onStateChanged(AppBarLayout appBarLayout, State state) {
        // Only EXPANDED and COLLAPSED change anything; any other state leaves the toolbar as it
        // is.
        if (state == State.EXPANDED) {
            AccomCourseDetailActivity.setAppBarExpanded(this.activity, true);
            // The gradient drawable is set only here, and the collapsed branch clears it again.
            this.activity.mToolBar.setBackgroundResource(R.drawable.title_gradient_bg);
            // Visibility 4 hides the title bar but keeps its space; white icons suit the gradient
            // behind them.
            this.activity.mLayoutTitle.setVisibility(View.INVISIBLE);
            AccomCourseDetailActivity.getShareIcon(this.activity).setImageResource(R.drawable.more_share_white);
            this.activity.mIvBack.setImageResource(R.drawable.title_back_white);
            AccomCourseDetailActivity.getCastIcon(this.activity).setImageResource(R.drawable.icon_cast_screen_nav_tv_normal);
            AccomCourseDetailActivity.hideTopbarTitle(this.activity);
        } else if (state == State.COLLAPSED) {
            AccomCourseDetailActivity.setAppBarExpanded(this.activity, false);
            // Collapsed removes the gradient and shows the title, using the dark icon set.
            this.activity.mToolBar.setBackground(null);
            this.activity.mLayoutTitle.setVisibility(View.VISIBLE);
            this.activity.mIvTitleIcon.setVisibility(View.VISIBLE);
            this.activity.mIvTitleIcon.setImageResource(R.drawable.ic_vipdetail_listen);
            this.activity.mTopbarTitle.setVisibility(View.VISIBLE);
            // The title text comes from a resource id given as a literal number, and it replaces
            // the story name that renderDetail put in this view.
            this.activity.mTopbarTitle.setText(2131296865);
            this.activity.mIvBack.setImageResource(R.drawable.title_back);
            AccomCourseDetailActivity.getShareIcon(this.activity).setImageResource(R.drawable.more_share);
            AccomCourseDetailActivity.getCastIcon(this.activity).setImageResource(R.drawable.icon_cast_screen_nav_tv);
            // This also shows the download icon again if updateWait had made it invisible during a
            // download.
            AccomCourseDetailActivity.showDownloadIcon(this.activity);
        }
    }
}
