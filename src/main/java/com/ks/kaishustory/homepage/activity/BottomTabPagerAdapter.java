/*
 * Fills the main tab ViewPager from MainTabActivity's fragment list and title array, asking the
 * activity for them on every call.
 */
package com.ks.kaishustory.homepage.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class BottomTabPagerAdapter extends FragmentPagerAdapter {
    final MainTabActivity activity;

    public BottomTabPagerAdapter(FragmentManager fm, MainTabActivity activity) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.getFragments().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The page count comes from the fragment list, so the titles array needs at least as many
        // entries as there are fragments.
        return activity.getTitles()[position];
    }

    @Override
    public Fragment getItem(int position) {
        return activity.getFragments().get(position);
    }
}
