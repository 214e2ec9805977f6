/*
 * A base page on activity_common_title that builds no views of its own. Subclasses override
 * getTitleName or getUmPageName to change the title or the analytics name.
 */
package com.ks.kaishustory.base.activity;

import android.os.Bundle;

import com.ks.kaishustory.R;

/**
 * A page that shows its title bar alone: the title from extra "title" unless the page names its
 * own; analytics count it under the class's name unless the page names it.
 */
public abstract class TitledPageActivity extends KSAbstractActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_common_title;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected String getTitleName() {
        // Null when the intent has no title extra.
        return getIntent().getStringExtra("title");
    }

    @Override
    protected String getUmPageName() {
        return getClass().getSimpleName();
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
