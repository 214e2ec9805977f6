/*
 * Pairs a list of fragments with a list of titles by position. Both lists are held by reference
 * rather than copied, so later changes to them show through.
 */
package com.ks.kaishustory.pages.mycollection;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager of fragments with a title each, for a tab layout over a view pager.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments;
    private final ArrayList<String> titles;

    public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or shorter title list gives null titles for the extra pages instead of throwing.
        return titles == null || position >= titles.size() ? null : titles.get(position);
    }
}
