package com.ks.kaishustory.base.activity.impl;

import android.os.Bundle;

import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;

/**
 * Plain screen with the mini player bar: the subclass builds its content in initContentView.
 */
public abstract class BaseCommonAudioColumnActivity extends KSAbstractActivityBottomBar {

    @Override
    protected void initView(Bundle savedInstanceState) {
        initContentView(savedInstanceState);
    }

    protected abstract void initContentView(Bundle savedInstanceState);
}
