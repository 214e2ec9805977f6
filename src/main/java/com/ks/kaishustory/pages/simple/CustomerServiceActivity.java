package com.ks.kaishustory.pages.simple;

import com.ks.kaishustory.base.activity.TitledPageActivity;

/**
 * Customer service, started with CommonUtils.startActivity.
 */
public class CustomerServiceActivity extends TitledPageActivity {

    @Override
    protected String getTitleName() {
        return "客服";
    }
}
