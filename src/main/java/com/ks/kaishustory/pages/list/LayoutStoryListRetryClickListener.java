/*
 * Reruns the story list refresh when the error page is tapped, by calling onRefresh on the
 * activity held by the refresh callback it was built with.
 */
package com.ks.kaishustory.pages.list;

import android.view.View;

/**
 * Retry button on the error page; it reruns the story list refresh.
 */
class LayoutStoryListRetryClickListener implements View.OnClickListener{

    LayoutStoryListRetryClickListener (LayoutStoryListRefreshCallback o){
        //1.先初始化owner
        owner = o;
    }
    final LayoutStoryListRefreshCallback owner;
    @Override
    public void onClick(View v) {
        owner.activity.onRefresh();
    }
}
