/*
 * Builds the same guide pages as FirstInstallGuideActivity by reusing its guidePages, and adds a
 * Huawei account login button and a row of other login ways to the last page. The phone text
 * button and the other-ways phone icon both open the phone login page. The WeChat text button
 * appears only when WeChat is installed, while the other-ways WeChat icon is always shown. The
 * new-user story request and the skip button share hasListenableStory just as in the base guide,
 * through this class's own static getter and setter.
 */
package com.ks.kaishustory.pages.firstenter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.FirstInstallGuideViewPagerAdapter;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.DeviceUtils;

import java.util.List;
import java.util.TimeZone;

/**
 * The guide of the Huawei channel: as FirstInstallGuideActivity, with Huawei account login first
 * and WeChat and phone as the other ways.
 */
public class FirstInstallGuideActivityHuawei extends KSAbstractActivity {

    /**
     * False until a new-user response reports a story, so a failed request or an early skip both
     * read false.
     */
    private boolean hasListenableStory;

    static void startLoginPage(Activity activity) {
        LoginByPhoneActivity.startActivity(activity, 0);
    }

    static boolean hasListenableStory(FirstInstallGuideActivityHuawei activity) {
        return activity.hasListenableStory;
    }

    static void setHasListenableStory(FirstInstallGuideActivityHuawei activity, boolean has) {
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
        // guidePages lives in the other guide class but needs only an Activity, so both guides get
        // the same picture pages.
        List<View> views = FirstInstallGuideActivity.guidePages(this);
        views.add(last);
        viewPager.setAdapter(new FirstInstallGuideViewPagerAdapter(views));

        // This button and the other-ways row are made visible here. The base guide never touches
        // them, so there they keep the visibility the layout gives them.
        View huawei = last.findViewById(R.id.tv_guide_huawei_login);
        huawei.setVisibility(View.VISIBLE);
        huawei.setOnClickListener(new HuaweiGuideAccountLoginClickListener(this));
        last.findViewById(R.id.tv_guide_phone_login).setOnClickListener(new HuaweiGuidePhoneLoginClickListener(this));
        View otherWays = last.findViewById(R.id.ll_guide_other_ways);
        otherWays.setVisibility(View.VISIBLE);
        last.findViewById(R.id.iv_guide_other_wechat).setOnClickListener(new HuaweiGuideOtherWechatClickListener(this));
        last.findViewById(R.id.iv_guide_other_phone).setOnClickListener(new HuaweiGuideOtherPhoneClickListener(this));
        View wechat = last.findViewById(R.id.tv_guide_wechat_login);
        // Visibility is decided once, when the screen is created.
        wechat.setVisibility(DeviceUtils.isWeixinAvilible() ? View.VISIBLE : View.GONE);
        wechat.setOnClickListener(new HuaweiGuideWechatLoginClickListener(this));
        last.findViewById(R.id.tv_guide_skip).setOnClickListener(new HuaweiGuideSkipLoginClickListener(this));
        HttpRequestHelper.getNewUserPageList(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT),
                System.currentTimeMillis(), new HuaweiGuideNewUserHomeRequestCall(this));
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
