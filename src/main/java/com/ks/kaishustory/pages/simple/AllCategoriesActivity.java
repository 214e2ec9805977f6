/*
 * A titled page that uses the fixed text 全部分类 as both its title and its getUmPageName value, and
 * adds nothing else to TitledPageActivity.
 */
package com.ks.kaishustory.pages.simple;

import com.ks.kaishustory.base.activity.TitledPageActivity;

/**
 * All story categories, opened from a story-tab floor's "more" (its list comes with the category pages).
 */
public class AllCategoriesActivity extends TitledPageActivity {

    @Override
    protected String getTitleName() {
        return "全部分类";
    }

    @Override
    protected String getUmPageName() {
        return "全部分类";
    }
}
