package com.ks.kaishustory.pages.list;

import android.view.View;

/**
 * Retry button on the error page; it reruns the story list refresh.
 */
class LayoutStoryListActivity$2$1 implements View.OnClickListener{

    LayoutStoryListActivity$2$1 (LayoutStoryListActivity$2 o){
        //1.先初始化owner
        owner = o;
    }
    final LayoutStoryListActivity$2 owner;
    @Override
    public void onClick(View v) {
        owner.activity.onRefresh();
    }
}
