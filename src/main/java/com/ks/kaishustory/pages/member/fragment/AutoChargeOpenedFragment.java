/*
 * Inflates a static layout through AbstractFatherFragment's getLayoutId. initView binds nothing,
 * so the page has no behaviour of its own. getInstance returns a new fragment on every call.
 */
package com.ks.kaishustory.pages.member.fragment;

import android.view.View;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;

/**
 * Auto-renewal page shown once auto-renewal is opened.
 */
public class AutoChargeOpenedFragment extends AbstractFatherFragment {

    public static AutoChargeOpenedFragment getInstance() {
        return new AutoChargeOpenedFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_auto_charge_opened;
    }

    @Override
    protected void initView(View view) {
    }
}
