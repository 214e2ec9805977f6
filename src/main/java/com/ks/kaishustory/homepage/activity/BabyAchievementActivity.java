/*
 * Shows the baby's achievements in three tabs. initView links the tabs to the pager and then
 * requests the data; showPeriods sets the pager adapter only once the answer arrives, so the tabs
 * stay empty until then. The three periods, their tab titles and their day data are matched by
 * index across DATE_TYPES, TITLES and the days array.
 */
package com.ks.kaishustory.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.babyachi.BabyAchiDetailBean;
import com.ks.kaishustory.homepage.fragment.BabyAchievementFragment;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.kszhy.http.okhttp.request.RequestCall;

/**
 * The baby's achievement page: yesterday, the last 7 days and the last 30 days, one tab each.
 */
public class BabyAchievementActivity extends KSAbstractActivity {

    /**
     * Each key goes to the fragment at the same index; the length of this array sets the tab
     * count, so TITLES and the days array must have the same length.
     */
    static final String[] DATE_TYPES = {"date_type_yesterday", "date_type_recently_seven_days", "date_last_month"};
    static final String[] TITLES = {"昨天", "近7天", "近30天"};

    private ViewPager mViewPager;

    public static void start(Context context) {
        CommonUtils.startActivity(context, new Intent(context, BabyAchievementActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_baby_achievement;
    }

    @Override
    protected String getTitleName() {
        return "宝贝成就";
    }

    @Override
    protected String getUmPageName() {
        return "宝贝成就";
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mViewPager = findViewById(R.id.baby_achi_pager);
        TabLayout tabs = findViewById(R.id.baby_achi_tabs);
        // This can run before an adapter exists: the tab layout fills in once the adapter is set.
        tabs.setupWithViewPager(mViewPager);
        HttpRequestHelper.getBabyAchievement(new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                BabyAchiDetailBean bean = BeanParseUtil.parse(response, BabyAchiDetailBean.class);
                // Either step may be null, so an answer that cannot be parsed, or one without
                // result, still reaches showPeriods as null.
                BabyAchiDetailBean result = bean == null ? null : bean.result;
                showPeriods(result == null ? null : result.getAchieve());
                return bean;
            }
        });
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    private void showPeriods(BabyAchiDetailBean.AchieveBean achieve) {
        // The answer can arrive after the page was closed; then no adapter is set on a page that
        // is going away.
        if (isFinishing()) {
            return;
        }
        // A null achievement gives three empty slots, so every tab still gets a fragment, with
        // null day data.
        final BabyAchiDetailBean.AchieveBean.DayBean[] days = achieve == null
                ? new BabyAchiDetailBean.AchieveBean.DayBean[3]
                : new BabyAchiDetailBean.AchieveBean.DayBean[]{achieve.yesterday, achieve.last7Day, achieve.last30Day};
        // A limit of 3 with 3 pages keeps every tab's fragment alive once it is made, so switching
        // tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(DATE_TYPES.length);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // For example, position 1 gets "date_type_recently_seven_days" together with
                // last7Day.
                return BabyAchievementFragment.getInstance(DATE_TYPES[position], days[position]);
            }

            @Override
            public int getCount() {
                return DATE_TYPES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
    }
}
