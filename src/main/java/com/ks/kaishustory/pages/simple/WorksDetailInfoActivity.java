package com.ks.kaishustory.pages.simple;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.bandu.WorksItemData;
import com.ks.kaishustory.utils.CommonUtils;

/**
 * One saved work (its contents come with the works pages).
 */
public class WorksDetailInfoActivity extends KSAbstractActivity {

    public static final String EXTRA_WORKS = "works_item";
    public static final String EXTRA_JUST_SAVED = "just_saved";

    public static void startActivity(Context context, WorksItemData data, boolean justSaved) {
        Intent intent = new Intent(context, WorksDetailInfoActivity.class);
        intent.putExtra(EXTRA_WORKS, data);
        intent.putExtra(EXTRA_JUST_SAVED, justSaved);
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
        return "作品详情";
    }

    @Override
    protected String getUmPageName() {
        return getClass().getSimpleName();
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
