/*
 * Pull-to-refresh listener for KBBalanceActivity that does not reload at once but posts a runnable
 * 100 ms later, which calls the activity's onRefresh.
 */
package com.ks.kaishustory.pages.charge;

import android.os.Handler;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

class KBBalanceActivityRefreshListener extends RefreshListenerAdapter {
      final KBBalanceActivity activity;

    KBBalanceActivityRefreshListener(KBBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        // A Handler built with no argument posts to the current thread's Looper.
        Handler handler = new Handler();
        handler.postDelayed(new KBBalanceActivityRefreshRunnable(this), 100);
    }
}
