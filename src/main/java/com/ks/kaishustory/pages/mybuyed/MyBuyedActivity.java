/*
 * Hosts two fixed fragments in a view pager, stories at page 0 and courses at page 1, with two tab
 * views that switch between them. The caller picks the first page through the "open_type" extra,
 * which startActivityWithOpenType writes. initView reads that extra only after the pager is set
 * up: any non-empty value other than "story" lands on page 1, and a missing or empty value stays
 * on page 0.
 */
package com.ks.kaishustory.pages.mybuyed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.utils.CommonUtils;

/**
 * What the user bought, in two tabs: stories and courses; opened on the courses tab for any
 * content type other than a story ("story", as a redeemed code's answer names it).
 */
public class MyBuyedActivity extends KSAbstractActivity {

    public static void startActivityWithOpenType(Context context, String contentType) {
        Intent intent = new Intent(context, MyBuyedActivity.class);
        intent.putExtra("open_type", contentType);
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_buyed;
    }

    /**
     * Created once with the activity; the pager adapter and getFragment index this array, so its
     * order must match positions 0 and 1 used by the tab clicks and the open type.
     */
    private final Fragment[] fragments = {new BuyedStoryFragment(), new BuyedWeikeFragment()};

    @Override
    protected void initView(Bundle savedInstanceState) {
        final ViewPager viewPager = (ViewPager) findViewById(R.id.my_buyed_viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        // With only two pages, a limit of one keeps both fragments alive once either is shown.
        viewPager.setOffscreenPageLimit(1);
        findViewById(R.id.my_buyed_tab_story).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        findViewById(R.id.my_buyed_tab_weike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        String openType = getIntent().getStringExtra("open_type");
        if (!TextUtils.isEmpty(openType) && !"story".equals(openType)) {
            // Runs after setAdapter, because the pager ignores a current-item change while it has
            // no adapter.
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Returns the same instance the pager shows; any position other than 0 or 1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public Fragment getFragment(int position) {
        return fragments[position];
    }

    @Override
    protected String getTitleName() {
        return "已购买的";
    }

    @Override
    protected String getUmPageName() {
        return "已购买的";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
