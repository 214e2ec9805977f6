package com.ks.kaishustory.pages.vipproduct;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CommonProductsBean;

/**
 * Detail of a member product (its content comes with the product pages).
 */
public class VipProductDetailActivity extends KSAbstractActivity {

    /** Opened at its story list, e.g. for a free trial. */
    public static void startActivityToMiddle(Context context, CommonProductsBean product, com.ks.kaishustory.bean.StoryBean story, String from) {
        startActivity(context, product, story, from);
    }

    /** Opened from a search: searchStoryId is the story found in the product. */
    public static void startActivity(Context context, CommonProductsBean product, int searchStoryId, String from) {
        startActivity(context, product, (com.ks.kaishustory.bean.StoryBean) null, from);
    }

    public static void startActivity(Context context, CommonProductsBean product, com.ks.kaishustory.bean.StoryBean story, String from) {
        Intent intent = new Intent(context, VipProductDetailActivity.class);
        intent.putExtra("product", product);
        intent.putExtra("title", product == null ? "" : product.getProductname());
        intent.putExtra("from", from);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens a product the user ordered; iconurl is its cover. */
    public static void startActivityOrderBuyed(Context context, CommonProductsBean product, String iconurl, String from) {
        startActivity(context, product, (com.ks.kaishustory.bean.StoryBean) null, from);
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
