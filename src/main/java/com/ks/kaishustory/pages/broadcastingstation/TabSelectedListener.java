/*
 * Moves the station pager to the tapped tab and records the tab position for analytics; leaving or
 * reselecting a tab does nothing.
 */
package com.ks.kaishustory.pages.broadcastingstation;

import com.androidkun.xtablayout.XTabLayout;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;

class TabSelectedListener implements XTabLayout.OnTabSelectedListener {
    final BroadcastingStationActivity activity;

    TabSelectedListener(BroadcastingStationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(XTabLayout.Tab tab) {
        int position = tab.getPosition();
        // The pager index equals the tab position, so tabs and pages must be in the same order.
        activity.viewPager.setCurrentItem(position);
        //埋点监听tab切换
        AnalysisBehaviorPointRecoder.radio_nav(position);
    }

    @Override
    public void onTabUnselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(XTabLayout.Tab tab) {

    }
}
