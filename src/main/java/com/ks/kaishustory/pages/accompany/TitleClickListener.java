/*
 * Title tap on the course detail page: the header and list return to the top, and the player's
 * start button is clicked when a video view exists.
 */
package com.ks.kaishustory.pages.accompany;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

/**
 * Scrolls the list back to the top and fully expands the app bar.
 */
class TitleClickListener implements View.OnClickListener {
    final AccomCourseDetailActivity activity;

    TitleClickListener(AccomCourseDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The two true arguments expand the app bar with animation.
        this.activity.mAppBar.setExpanded(true, true);
        ((LinearLayoutManager) this.activity.getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(0, 0);
        // The start button is clicked only when hasVideoView returns true.
        if (AccomCourseDetailActivity.hasVideoView(this.activity)) {
            // performClick runs the start button's own click handling, so the effect is whatever a
            // user tap on it would do in the player's current state.
            AccomCourseDetailActivity.getVideoHeader(this.activity).getVideoView().getVideoPlayer().getStartButton().performClick();
        }
    }
}
