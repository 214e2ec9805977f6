/*
 * Reacts to bottom navigation tab picks. It records the previous and new tab index on
 * MainTabActivity, moves the ViewPager to the same page, notifies the activity and pauses all
 * video through CustomManager. It then logs a per-tab analytics event and refreshes the red dot
 * state for tabs 0, 2 and 3.
 */
package com.ks.kaishustory.homepage.activity;

import com.alibaba.fastjson.JSONObject;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.video.CustomManager;

class MainTabSelectedListener implements BottomNavigationBar.OnTabSelectedListener {
    final MainTabActivity activity;

    MainTabSelectedListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int position) {
        // The current index must be saved as last before it is overwritten; otherwise both would
        // hold the new position.
        activity.setLastTabIndex(activity.getCurrentTabIndex());
        activity.setCurrentTabIndex(position);
        activity.getViewPager().setCurrentItem(position);
        activity.onTabChanged(position);
        CustomManager.onPauseAll();
        // Tab 1 only logs its event and skips the red dot refresh. Positions other than 0 to 3 add
        // nothing beyond the shared steps above.
        switch (position) {
            case 0:
                JSONObject properties = new JSONObject();
                properties.put("name", "示例品牌");
                AnalysisBehaviorPointRecoder.home_show(properties.toString(), true);
                activity.getRedDotState();
                break;
            case 2:
                AnalysisBehaviorPointRecoder.mama_home_show(true);
                activity.getRedDotState();
                break;
            case 3:
                AnalysisBehaviorPointRecoder.mine_home_show(true);
                // Tab 3 refreshes the user rights info before asking for red dot state.
                CommonNetRepUtil.updateUserRightsInfo();
                activity.getRedDotState();
                break;
            case 1:
                AnalysisBehaviorPointRecoder.my_kstask_show();
                break;
            default:
                break;
        }
    }

    /**
     * Unselect and reselect are ignored, so tapping the already selected tab does not run any of
     * the steps above again.
     */
    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {

    }
}
