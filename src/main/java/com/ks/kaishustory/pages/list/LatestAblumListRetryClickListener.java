/*
 * Click handler for the latest list's network-error view; when tapped it reaches the activity
 * through the stored refresh callback and calls onRefresh.
 */
package com.ks.kaishustory.pages.list;

import android.view.View;

class LatestAblumListRetryClickListener implements View.OnClickListener {
    final LatestAblumListRefreshCallback callback;

    LatestAblumListRetryClickListener(LatestAblumListRefreshCallback callback) {
        this.callback = callback;
    }

    /**
     * Retry action for the network error view. It reruns the refresh.
     */
    public void onClick(View v) {
        this.callback.activity.onRefresh();
    }
}
