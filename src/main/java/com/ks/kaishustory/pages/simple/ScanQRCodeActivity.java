/*
 * A titled page with the fixed text 扫一扫 as both its title and its getUmPageName value; it
 * overrides nothing else of TitledPageActivity.
 */
package com.ks.kaishustory.pages.simple;

import com.ks.kaishustory.base.activity.TitledPageActivity;

/**
 * QR code scanner screen. The camera and the decoder are a device's part with no stand-in here: the
 * screen opens, and its caller gets back what a scan gives in the extras result_type (1 found,
 * 2 not readable) and result_string.
 */
public class ScanQRCodeActivity extends TitledPageActivity {

    @Override
    protected String getTitleName() {
        return "扫一扫";
    }

    @Override
    protected String getUmPageName() {
        return "扫一扫";
    }
}
