/*
 * Shows one product passed in the "product" extra. Its reality price goes in the price text, and
 * when it has a cover URL, one banner page is inflated from item_vip_banner and filled by
 * DocumentWebHolderAdapter. product() reads the intent on each call, so initView and getTitleName
 * see the same extra.
 */
package com.ks.kaishustory.pages.simple;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.DocumentWebHolderAdapter;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.utils.CommonUtils;

/**
 * A gift card of the gift shop: its pictures as banner pages, its name and price.
 */
public class VipGiftActivity extends KSAbstractActivity {

    public static void startActivityWithData(Context context, CommonProductsBean product) {
        Intent intent = new Intent(context, VipGiftActivity.class);
        intent.putExtra("product", product);
        CommonUtils.startActivity(context, intent);
    }

    private CommonProductsBean product() {
        return (CommonProductsBean) getIntent().getSerializableExtra("product");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vip_gift;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        CommonProductsBean product = product();
        // Without a product the layout stays as inflated and the title is empty.
        if (product == null) {
            return;
        }
        ((TextView) findViewById(R.id.vip_gift_price_tv)).setText(product.getStringRealityprice());
        ViewGroup banner = (ViewGroup) findViewById(R.id.vip_gift_banner);
        // An empty cover URL adds no page, leaving the banner empty.
        if (!TextUtils.isEmpty(product.getCoverurl())) {
            // The page is inflated with attachToRoot false and then added, so the banner's layout
            // params apply but the view is attached only once.
            View page = LayoutInflater.from(this).inflate(R.layout.item_vip_banner, banner, false);
            new DocumentWebHolderAdapter(page).updateUI(product.getCoverurl());
            banner.addView(page);
        }
    }

    @Override
    protected String getTitleName() {
        return product() == null ? "" : product().getProductname();
    }

    @Override
    protected String getUmPageName() {
        return "礼品卡";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
