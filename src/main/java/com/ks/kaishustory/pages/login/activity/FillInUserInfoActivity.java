package com.ks.kaishustory.pages.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the splash always leads: while the baby's sex and birthday are still wanted (the same rule
 * as the splash's doSomeThinglzm) it asks for them; otherwise it goes on to the main screen.
 */
public class FillInUserInfoActivity extends KSAbstractActivity {

    /** Pages of the sex and birthday questions (they come with the log-in pages). */
    public final List<Fragment> fragmentList = new ArrayList<>();
    public int sex;
    public String birthday;

    /** Same rule as the splash: the pages are wanted until both were answered. */
    static boolean needSelect() {
        int geCount = Integer.parseInt((String) SPUtils.get("key_select_gender_page_open_count", "0"));
        int birthCount = Integer.parseInt((String) SPUtils.get("key_select_birth_page_open_count", "0"));
        return geCount <= 2 && birthCount < 2;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_common_title;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (!needSelect()) {
            goMainTab(false);
        }
    }

    /** After the questions: to the main screen, which plays the new user's list. */
    public void sumbitSexBirthdayAndQueryData() {
        goMainTab(true);
    }

    private void goMainTab(boolean newUserList) {
        Intent intent = new Intent(this, MainTabActivity.class);
        intent.putExtra(MainTabActivity.EXTRA_NEW_USER_LIST, newUserList);
        startActivity(intent);
        finish();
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
