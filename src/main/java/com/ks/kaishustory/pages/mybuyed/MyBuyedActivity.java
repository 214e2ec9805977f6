package com.ks.kaishustory.pages.mybuyed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.utils.CommonUtils;

/**
 * What the user bought (its lists come with the mine pages); opened on the tab of a content type.
 */
public class MyBuyedActivity extends KSAbstractActivity {

    public static void startActivityWithOpenType(Context context, String contentType) {
        Intent intent = new Intent(context, MyBuyedActivity.class);
        intent.putExtra("open_type", contentType);
        CommonUtils.startActivity(context, intent);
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
        return "已购买的";
    }

    @Override
    protected String getUmPageName() {
        return "已购买的";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
