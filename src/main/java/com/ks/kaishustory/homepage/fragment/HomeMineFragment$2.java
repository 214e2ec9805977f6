package com.ks.kaishustory.homepage.fragment;

import android.os.Handler;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

//下拉刷新
class HomeMineFragment$2 extends RefreshListenerAdapter {
    final HomeMineFragment fragment;

    HomeMineFragment$2(HomeMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        // The reload is delayed 100 ms on a Handler bound to the calling thread's looper.
        new Handler().postDelayed(new HomeMineFragment$2$1(this), 100);
    }
}
