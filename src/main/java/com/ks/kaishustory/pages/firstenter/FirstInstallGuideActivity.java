/*
 * Builds a swipeable guide from picture pages plus a final page of login buttons, and at the same
 * time asks the server for the new-user story list. The request's callback stores whether a story
 * is available through the static setter, and the skip button reads it through the static getter
 * when tapped. Until the response comes back the flag stays false, so an early skip takes the
 * no-story path. The static helpers are package-level so that the separate listener and callback
 * classes can share this state.
 */
package com.ks.kaishustory.pages.firstenter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.FirstInstallGuideViewPagerAdapter;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Guide pages of a first install; the last one offers WeChat login, phone login and skipping.
 * Skipping leads to the first-run questions when the new-user list has a story to listen to.
 */
public class FirstInstallGuideActivity extends KSAbstractActivity {

    /**
     * Written only by the new-user request callback and read only by the skip button; it starts
     * false.
     */
    private boolean hasListenableStory;

    static void startLoginPage(Activity activity) {
        LoginByPhoneActivity.startActivity(activity, 0);
    }

    static boolean hasListenableStory(FirstInstallGuideActivity activity) {
        return activity.hasListenableStory;
    }

    static void setHasListenableStory(FirstInstallGuideActivity activity, boolean has) {
        activity.hasListenableStory = has;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_first_install_guide;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_guide);
        View last = getLayoutInflater().inflate(R.layout.layout_first_install_guide_last, viewPager, false);
        // guidePages returns a fresh mutable ArrayList, so the last page can be appended to it.
        List<View> views = guidePages(this);
        views.add(last);
        viewPager.setAdapter(new FirstInstallGuideViewPagerAdapter(views));

        // Checked once each time the screen is created, so installing WeChat while the guide is
        // open does not change what the button does.
        boolean isWeixinAvailable = DeviceUtils.isWeixinAvilible();
        last.findViewById(R.id.tv_guide_wechat_login).setOnClickListener(new GuideWechatLoginClickListener(this, isWeixinAvailable));
        last.findViewById(R.id.tv_guide_phone_login).setOnClickListener(new GuidePhoneLoginClickListener(this));
        last.findViewById(R.id.tv_guide_skip).setOnClickListener(new GuideSkipLoginClickListener(this));
        // Sends the short name of the default time zone, without daylight time, together with the
        // current time in milliseconds.
        HttpRequestHelper.getNewUserPageList(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT),
                System.currentTimeMillis(), new GuideNewUserHomeRequestCall(this));
    }

    /** The picture pages before the last one. */
    static List<View> guidePages(Activity activity) {
        List<View> views = new ArrayList<>();
        // Two pages are built, and both show the same drawable.
        for (int i = 0; i < 2; i++) {
            ImageView page = new ImageView(activity);
            page.setImageResource(R.drawable.guide_3);
            views.add(page);
        }
        return views;
    }

    @Override
    protected String getTitleName() {
        return "";
    }

    @Override
    protected String getUmPageName() {
        return "新手引导";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
