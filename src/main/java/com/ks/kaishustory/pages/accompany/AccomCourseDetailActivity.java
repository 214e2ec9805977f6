package com.ks.kaishustory.pages.accompany;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CommonProductsBean;

/**
 * A parenting video course (its player comes with the course pages).
 */
public class AccomCourseDetailActivity extends KSAbstractActivity {

    private static CommonProductsBean belongProductBean;

    public static void setBelongProductBean(CommonProductsBean product) {
        belongProductBean = product;
    }

    public static CommonProductsBean getBelongProductBean() {
        return belongProductBean;
    }

    public static void startActivity(Context context, int banduid, int storyid, String path) {
        open(context, new Intent(context, AccomCourseDetailActivity.class).putExtra("banduid", banduid).putExtra("storyid", storyid).putExtra("path", path).putExtra("title", ""));
    }

    static void open(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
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
        return getIntent().getStringExtra("title");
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
