/*
 * Routes the bottom-bar base's initView straight to initContentView, so column screens without a
 * list supply only that method.
 */
package com.ks.kaishustory.base.activity.impl;

import android.os.Bundle;

import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;

/**
 * Plain screen of the column pages: the screen builds its views in initContentView.
 */
public abstract class BaseCommonAudioColumnActivity extends KSAbstractActivityBottomBar {

    protected abstract void initContentView(Bundle savedInstanceState);

    @Override
    protected void initView(Bundle savedInstanceState) {
        initContentView(savedInstanceState);
    }
}
