/*
 * Click handler that sends a tap through the held activity's onBackPressed, so it takes the same
 * path as the system back key.
 */
package com.ks.kaishustory.pages.list;

import android.view.View;

/**
 * @description 返回键的处理
 */

class BackClickListener implements View.OnClickListener {

    final SystemAblumListActivity activity;

    BackClickListener(SystemAblumListActivity holder) {
        activity = holder;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
