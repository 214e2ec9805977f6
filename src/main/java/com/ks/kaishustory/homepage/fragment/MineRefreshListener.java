/*
 * Pull-to-refresh hook for TwinklingRefreshLayout. Instead of reloading inside the callback, it
 * posts a MineRefreshRunnable, which later calls HomeMineFragment.onRefresh.
 */
package com.ks.kaishustory.homepage.fragment;

import android.os.Handler;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

//下拉刷新
class MineRefreshListener extends RefreshListenerAdapter {
    final HomeMineFragment fragment;

    MineRefreshListener(HomeMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        // The reload is delayed 100 ms on a Handler bound to the calling thread's looper.
        new Handler().postDelayed(new MineRefreshRunnable(this), 100);
    }
}
