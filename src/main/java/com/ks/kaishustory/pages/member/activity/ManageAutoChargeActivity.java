/*
 * Shows the auto-renewal management screen as a two-page pager. initView fills fragmentList with a
 * not-open page and an opened page, and the inner adapter serves those fragments by position. The
 * pager view is looked up and cast to NoScrollViewPager but is stored as a plain ViewPager.
 */
package com.ks.kaishustory.pages.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.pages.member.fragment.AutoChargeNotOpenFragment;
import com.ks.kaishustory.pages.member.fragment.AutoChargeOpenedFragment;
import com.ks.kaishustory.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ManageAutoChargeActivity extends KSAbstractActivity  {

    /**
     * Holds the pages in adapter order. The adapter reads it by index, so entries must be added
     * before the adapter is attached.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private MyAdapter adapter;
    private ViewPager viewPager;

    /**
     * A null context returns without launching. When the caller is the application object,
     * NEW_TASK is set because Android needs it to start an activity from a non-Activity context.
     */
    public static void startActivity(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, ManageAutoChargeActivity.class);
        if (context instanceof KaishuApplication) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_manage_auto_charge;
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected String getTitleName() {
        return "管理自动续费";
    }

    @Override
    protected String getUmPageName() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("管理自动续费");
        viewPager = (NoScrollViewPager) findViewById(R.id.vp_auto_charge_content);
        adapter = new MyAdapter(getSupportFragmentManager());
        // Index 0 is the not-open page and index 1 is the opened page. The adapter's positions map
        // straight onto these indices.
        fragmentList.add(AutoChargeNotOpenFragment.getInstance());
        fragmentList.add(AutoChargeOpenedFragment.getInstance());

        viewPager.setAdapter(adapter);
    }

    /**
     * Serves pages from fragmentList by position. As a non-static inner class it reads the outer
     * activity's list.
     */
    class MyAdapter extends FragmentStatePagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at two to match the two fragments added in initView, so getItem is only asked
            // for positions 0 and 1.
            return 2;
        }
    }
}
