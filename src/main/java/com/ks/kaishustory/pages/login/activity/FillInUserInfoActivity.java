/*
 * Asks for the baby's sex and birthday and then shows the new user's stories, all on one pager
 * that fills in step by step. initView either leaves at once for the main screen or builds the
 * first two pages. Their delegates share this activity's public fields, and
 * sumbitSexBirthdayAndQueryData appends the third page and moves to it. FillInUserInfoPagerAdapter
 * is given this activity and pages through fragmentList, so the list's order is the page order:
 * sex at 0, birthday at 1, stories at 2.
 */
package com.ks.kaishustory.pages.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * Where the splash always leads, and the guide's skip when there is a story to listen to: while
 * the baby's sex and birthday are still wanted (the same rule as the splash's doSomeThinglzm) it
 * asks for them, page by page (sex, birthday), then shows the new user's stories, whose listen-now
 * opens the main screen; otherwise it goes on to the main screen.
 */
public class FillInUserInfoActivity extends KSAbstractActivity {

    NoScrollViewPager mViewPager;
    /**
     * Public and shared with the pager adapter; pages are added only in the order sex, birthday,
     * stories.
     */
    public final List<Fragment> fragmentList = new ArrayList<>();
    public int sex;
    /** The birthday page's wheel starts on this date; it changes once the wheel is turned. */
    public String birthday = "2015-1";
    private FillInUserInfoPagerAdapter adapter;

    /** Same rule as the splash: the pages are wanted until both were answered. */
    static boolean needSelect() {
        // The counts are stored as strings with "0" as default; Integer.parseInt throws if a
        // stored value is not a number.
        int geCount = Integer.parseInt((String) SPUtils.get("key_select_gender_page_open_count", "0"));
        int birthCount = Integer.parseInt((String) SPUtils.get("key_select_birth_page_open_count", "0"));
        // Example: gender count 2 and birth count 1 give true; birth count 2 or gender count 3
        // gives false.
        return geCount <= 2 && birthCount < 2;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fill_in_user_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        if (!needSelect()) {
            Intent intent = new Intent(this, MainTabActivity.class);
            // The guide's skip asks the main screen to play the new user's stories.
            intent.putExtra(MainTabActivity.EXTRA_NEW_USER_LIST, getIntent().getBooleanExtra(MainTabActivity.EXTRA_NEW_USER_LIST, false));
            startActivity(intent);
            // Finishing means back from the main screen does not return to this screen.
            finish();
            return;
        }
        SexSelectFragment sexSelectFragment = new SexSelectFragment();
        sexSelectFragment.setSexSelectFragmentDelegate(new FillInUserInfoSexDelegate(this));
        BirthdayFragment birthdayFragment = new BirthdayFragment();
        birthdayFragment.setDelegate(new FillInUserInfoBirthdayDelegate(this));
        fragmentList.add(sexSelectFragment);
        fragmentList.add(birthdayFragment);
        // The adapter is created only after both fragments are in fragmentList, so the pager
        // starts with the two pages.
        adapter = new FillInUserInfoPagerAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(adapter);
    }

    /**
     * Sends the answers of a logged-in user, then shows the new user's stories as the last page;
     * that page closes this screen when the user listens or skips.
     */
    public void sumbitSexBirthdayAndQueryData() {
        MasterUser user = KaishuApplication.getMasterUser();
        // A user who is not logged in sends nothing but still goes on to the story page.
        if (KaishuApplication.isLogined()) {
            // A missing nickname is sent as "" rather than null.
            String nickName = TextUtils.isEmpty(user.getNickname()) ? "" : user.getNickname();
            // The sex only once chosen: a skipped page leaves key_selected_gender empty.
            HttpRequestHelper.userUpdate(nickName, (String) SPUtils.get("key_selected_gender", ""), birthday,
                    new StringCallbackRequestCall() {
                    });
        }
        NewUserHomePageFragment newUserHomePageFragment = new NewUserHomePageFragment();
        newUserHomePageFragment.setDelegate(new NewUserHomePageFragment.NewUserHomeFragmentDelegate() {
            @Override
            public void onFinish() {
                finish();
            }
        });
        // The story page exists only after this add, so index 2 is valid for setCurrentItem only
        // once the adapter has been notified.
        fragmentList.add(newUserHomePageFragment);
        adapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(2);
    }

    @Override
    protected String getTitleName() {
        return "完善宝贝信息";
    }

    @Override
    protected String getUmPageName() {
        return "完善宝贝信息";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
