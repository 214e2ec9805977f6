/*
 * Shows the member center screen with a fixed title. initView looks up the list view into a local
 * variable and attaches no adapter or data to it.
 */
package com.ks.kaishustory.pages.member.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;

/**
 * 会员中心Activity
 */

public class MemberCenterActivity extends KSAbstractActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_member_center;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getTitleName() {
        return "会员中心";
    }

    @Override
    protected String getUmPageName() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RecyclerView mRvMemberCenter = findViewById(R.id.rv_member_center);

    }
}
