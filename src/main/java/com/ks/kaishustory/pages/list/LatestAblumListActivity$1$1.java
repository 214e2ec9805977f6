package com.ks.kaishustory.pages.list;

import android.view.View;

class LatestAblumListActivity$1$1 implements View.OnClickListener {
    final LatestAblumListActivity$1 callback;

    LatestAblumListActivity$1$1(LatestAblumListActivity$1 callback) {
        this.callback = callback;
    }

    /**
     * Retry action for the network error view. It reruns the refresh.
     */
    public void onClick(View v) {
        this.callback.activity.onRefresh();
    }
}
