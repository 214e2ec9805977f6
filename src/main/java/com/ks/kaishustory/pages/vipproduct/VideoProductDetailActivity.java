package com.ks.kaishustory.pages.vipproduct;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;

/**
 * Detail of a video product (its content comes with the product pages).
 */
public class VideoProductDetailActivity extends KSAbstractActivity {

    /** Opened at its video list, e.g. for a free trial. */
    public static void startActivityToMiddle(Context context, CommonProductsBean product, StoryBean story, String from) {
        open(context, new Intent(context, VideoProductDetailActivity.class).putExtra("product", product).putExtra("from", from).putExtra("title", product == null ? "" : product.getProductname()));
    }

    public static void startActivity(Context context, CommonProductsBean product, String from1, String from) {
        open(context, new Intent(context, VideoProductDetailActivity.class).putExtra("product", product).putExtra("from", from).putExtra("title", product == null ? "" : product.getProductname()));
    }

    /** Opens a video product the user bought; iconurl is its cover. */
    public static void startActivityOrderBuyed(Context context, CommonProductsBean product, String iconurl, String from) {
        startActivity(context, product, null, from);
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
