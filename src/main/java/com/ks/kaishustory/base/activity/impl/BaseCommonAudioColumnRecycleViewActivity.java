/*
 * Runs the list base's setup before initContentView, so the refresh layout, the recycler and the
 * attached adapter already exist when the screen's own views are built.
 */
package com.ks.kaishustory.base.activity.impl;

import android.os.Bundle;

/**
 * List screen of the column pages: the Twinkling list base, then the screen's own views in
 * initContentView.
 */
public abstract class BaseCommonAudioColumnRecycleViewActivity<T> extends RecycleViewActivityTwinklingRefresh<T> {

    protected abstract void initContentView(Bundle savedInstanceState);

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initContentView(savedInstanceState);
    }
}
