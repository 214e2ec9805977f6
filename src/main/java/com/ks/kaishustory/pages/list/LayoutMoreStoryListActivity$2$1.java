package com.ks.kaishustory.pages.list;

import android.view.View;

class LayoutMoreStoryListActivity$2$1 implements View.OnClickListener {
    final LayoutMoreStoryListActivity$2 callback;

    LayoutMoreStoryListActivity$2$1(LayoutMoreStoryListActivity$2 callback) {
        this.callback = callback;
    }

    /**
     * Retry from the load-more network error calls onRefresh, not another load-more.
     */
    public void onClick(View v) {
        this.callback.activity.onRefresh();
    }
}
