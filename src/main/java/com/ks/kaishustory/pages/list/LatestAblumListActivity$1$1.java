package com.ks.kaishustory.pages.list;

import android.view.View;

class LatestAblumListActivity$1$1 implements View.OnClickListener {
    final LatestAblumListActivity$1 this$1;

    LatestAblumListActivity$1$1(LatestAblumListActivity$1 callback) {
        this.this$1 = callback;
    }

    /**
     * Retry action for the network error view. It reruns the refresh.
     */
    public void onClick(View v) {
        this.this$1.this$0.onRefresh();
    }
}
