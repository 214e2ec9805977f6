/*
 * Supplies the activity's fragment list to its pager. The count and order come straight from
 * activity.fragmentList, so the list must be filled before the adapter is attached and stay in
 * step with it.
 */
package com.ks.kaishustory.pages.login.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FillInUserInfoPagerAdapter extends FragmentPagerAdapter {

    private final FillInUserInfoActivity activity;

    public FillInUserInfoPagerAdapter(FragmentManager fm, FillInUserInfoActivity activity) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.fragmentList.size();
    }

    @Override
    public Fragment getItem(int i) {
        return activity.fragmentList.get(i);
    }
}
