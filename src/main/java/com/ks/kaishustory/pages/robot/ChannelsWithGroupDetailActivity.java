package com.ks.kaishustory.pages.robot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.utils.CommonUtils;

/**
 * A speaker channel's stories (its list comes with the channel pages).
 */
public class ChannelsWithGroupDetailActivity extends KSAbstractActivity {

    public static void startActivity(Context context, int albumId, boolean isCustom) {
        Intent intent = new Intent(context, ChannelsWithGroupDetailActivity.class);
        intent.putExtra("albumid", albumId);
        intent.putExtra("iscustom", isCustom);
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
        return "频道";
    }

    @Override
    protected String getUmPageName() {
        return "频道详情";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
