/*
 * Click handler for the network-error state view raised by the album list's load-more callback; it
 * reaches the activity through that callback's activity field.
 */
package com.ks.kaishustory.pages.list;

import android.view.View;

class LayoutMoreStoryListRetryClickListener implements View.OnClickListener {
    final LayoutMoreStoryListLoadMoreCallback callback;

    LayoutMoreStoryListRetryClickListener(LayoutMoreStoryListLoadMoreCallback callback) {
        this.callback = callback;
    }

    /**
     * Retry from the load-more network error calls onRefresh, not another load-more.
     */
    public void onClick(View v) {
        this.callback.activity.onRefresh();
    }
}
