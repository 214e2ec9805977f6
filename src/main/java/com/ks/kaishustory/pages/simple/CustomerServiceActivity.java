/*
 * A titled page whose only setting here is its fixed title 客服; everything else comes from
 * TitledPageActivity.
 */
package com.ks.kaishustory.pages.simple;

import com.ks.kaishustory.base.activity.TitledPageActivity;

/**
 * Stand-in for the page of an online customer-service chat, which can't be had here: the first
 * commit names no content for it, so it shows only its title. Started with CommonUtils.startActivity
 * (the Mine tab's 在线客服 row, a camp's course page).
 */
public class CustomerServiceActivity extends TitledPageActivity {

    @Override
    protected String getTitleName() {
        return "客服";
    }
}
