package com.ks.kaishustory.pages.list;

import android.view.View;

/**
 * Retry button on the error page; it reruns the full refresh.
 */
class LayoutQinziMoreActivity$4$1 implements View.OnClickListener{

    LayoutQinziMoreActivity$4$1 (LayoutQinziMoreActivity$4 o){
        //1.先初始化owner
        owner = o;
    }
    final LayoutQinziMoreActivity$4 owner;

    @Override
    public void onClick(View v) {
        owner.activity.onRefresh();
    }
}
