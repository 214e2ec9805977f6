package com.ks.kaishustory.pages.vipproduct;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.utils.CommonUtils;

/**
 * Detail of a video product (its content comes with the product pages).
 */
public class VideoProductDetailActivity extends KSAbstractActivity {

    public static void startActivity(Context context, CommonProductsBean product, String from1, String from) {
        Intent intent = new Intent(context, VideoProductDetailActivity.class);
        intent.putExtra("product", product);
        intent.putExtra("title", product == null ? "" : product.getProductname());
        intent.putExtra("from", from);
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
