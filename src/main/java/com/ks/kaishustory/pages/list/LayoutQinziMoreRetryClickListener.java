/*
 * Holds the refresh callback that created it. When tapped, it reaches the activity through that
 * callback's activity field.
 */
package com.ks.kaishustory.pages.list;

import android.view.View;

/**
 * Retry button on the error page; it reruns the full refresh.
 */
class LayoutQinziMoreRetryClickListener implements View.OnClickListener{

    LayoutQinziMoreRetryClickListener (LayoutQinziMoreRefreshCallback o){
        //1.先初始化owner
        owner = o;
    }
    final LayoutQinziMoreRefreshCallback owner;

    @Override
    public void onClick(View v) {
        owner.activity.onRefresh();
    }
}
