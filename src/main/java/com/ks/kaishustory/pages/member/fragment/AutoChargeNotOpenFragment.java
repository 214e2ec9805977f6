/*
 * Inflates a static layout through AbstractFatherFragment's getLayoutId. initView binds nothing,
 * so the page has no behaviour of its own. getInstance returns a new fragment on every call.
 */
package com.ks.kaishustory.pages.member.fragment;

import android.view.View;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;

/**
 * Auto-renewal page shown while auto-renewal is not opened.
 */
public class AutoChargeNotOpenFragment extends AbstractFatherFragment {

    public static AutoChargeNotOpenFragment getInstance() {
        return new AutoChargeNotOpenFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_auto_charge_not_open;
    }

    @Override
    protected void initView(View view) {
    }
}
