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

    public static void startActivity(Context context, int storyid) {
        startActivity(context, -1, storyid, null);
    }

    public static void startActivity(Context context, int banduid, int storyid, String path) {
        open(context, new Intent(context, AccomCourseDetailActivity.class).putExtra("banduid", banduid).putExtra("storyid", storyid).putExtra("path", path).putExtra("title", ""));
    }

    /** The course's product id, 0 until known. */
    public int getProductId() {
        return belongProductBean != null ? belongProductBean.getProductid() : 0;
    }

    /** What the page's analysis points carry: the product and story ids. */
    public org.json.JSONObject getAnalysisData() {
        org.json.JSONObject data = new org.json.JSONObject();
        try {
            data.put("product_id", String.valueOf(getProductId()));
            data.put("story_id", String.valueOf(getIntent().getIntExtra("storyid", 0)));
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return data;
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
