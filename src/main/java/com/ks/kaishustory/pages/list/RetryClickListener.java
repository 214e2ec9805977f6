/*
 * Retry button handler shown after a network error; a tap reloads the album through the activity's
 * onRefresh, reached via the callback that created it.
 */
package com.ks.kaishustory.pages.list;

import android.view.View;

/**
 * @description 点击后，再次请求数据
 */

class RetryClickListener implements View.OnClickListener {

    final AblumInfoCallback parent;

    RetryClickListener(AblumInfoCallback holder) {
        parent = holder;
    }

    @Override
    public void onClick(View v) {
        parent.activity.onRefresh();
    }
}
