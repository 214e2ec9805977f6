/*
 * Selects on the bottom bar the tab index MainTabActivity holds when this runs, not when it was
 * built.
 */
package com.ks.kaishustory.homepage.activity;

/**
 * 在底部导航栏中选中当前tab
 */
class SelectTabRunnable implements Runnable {
    final MainTabActivity activity;

    SelectTabRunnable(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getBottomNavigationBar().selectTab(activity.getCurrentTabIndex());
    }
}
