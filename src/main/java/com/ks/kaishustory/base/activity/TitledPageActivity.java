package com.ks.kaishustory.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ks.kaishustory.R;

/**
 * A page that shows its title bar alone: the title from extra "title" unless the page names its
 * own; analytics count it under the class's name unless the page names it.
 */
public abstract class TitledPageActivity extends KSAbstractActivity {

    /** Starts the page, in a task of its own when the context is no activity. */
    protected static void open(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_common_title;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected String getTitleName() {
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
