package com.ks.kaishustory.pages.simple;

import android.os.Bundle;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;

/**
 * QR code scanner screen. The camera and the decoder are a device's part with no stand-in here: the
 * screen opens, and its caller gets back what a scan gives in the extras result_type (1 found,
 * 2 not readable) and result_string.
 */
public class ScanQRCodeActivity extends KSAbstractActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_common_title;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected String getTitleName() {
        return "扫一扫";
    }

    @Override
    protected String getUmPageName() {
        return "扫一扫";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
