package com.ks.kaishustory.pages.simple;

import android.os.Bundle;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;

/**
 * All story categories, opened from a story-tab floor's "more" (its list comes with the category pages).
 */
public class AllCategoriesActivity extends KSAbstractActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_common_title;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected String getTitleName() {
        return "全部分类";
    }

    @Override
    protected String getUmPageName() {
        return "全部分类";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
