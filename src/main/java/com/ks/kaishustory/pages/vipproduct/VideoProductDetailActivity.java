/*
 * Video variant of the product page. After initPage it adds a video list with sticky headers to
 * storyRows and starts two requests that run independently. The detail request replaces the
 * product and fills the description header, the buy bar and the list. loadDesc from
 * VipProductDetailActivity fills the description floors.
 */
package com.ks.kaishustory.pages.vipproduct;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import android.view.View;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.ProductVideoDetailListAdapter;
import com.ks.kaishustory.bean.ProductDetailData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.VipPlayPostionUtils;
import com.kszhy.http.okhttp.request.RequestCall;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;

/**
 * Detail of a video product (its content comes with the product pages).
 */
public class VideoProductDetailActivity extends ProductPageActivity {

    private ProductVideoDetailListAdapter listAdapter;

    /** Opened at its video list, e.g. for a free trial. */
    public static void startActivityToMiddle(Context context, CommonProductsBean product, StoryBean story, String from) {
        // Same extras as startActivity below, plus toMiddle set to true.
        CommonUtils.startActivity(context, new Intent(context, VideoProductDetailActivity.class).putExtra("product", product).putExtra("from", from).putExtra("title", product == null ? "" : product.getProductname()).putExtra("toMiddle", true));
    }

    public static void startActivity(Context context, CommonProductsBean product, String from1, String from) {
        // The title is "" when no product is given.
        CommonUtils.startActivity(context, new Intent(context, VideoProductDetailActivity.class).putExtra("product", product).putExtra("from", from).putExtra("title", product == null ? "" : product.getProductname()));
    }

    /** Opens a video product the user bought; iconurl is its cover. */
    public static void startActivityOrderBuyed(Context context, CommonProductsBean product, String iconurl, String from) {
        startActivity(context, product, null, from);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initPage();
        // Read after initPage, which has already read the product extra.
        final String from = getIntent().getStringExtra("from");
        // With no product the list gets no adapter and no requests start.
        if (product == null) {
            return;
        }
        listAdapter = new ProductVideoDetailListAdapter(this, from);
        storyRows.setAdapter(listAdapter);
        // The decoration takes its headers from the same adapter, so it is added only after that
        // adapter exists.
        storyRows.addItemDecoration(new StickyRecyclerHeadersDecoration(listAdapter));
        HttpRequestHelper.getProductDetail(product.getProductid(), new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                ProductDetailData data = ProductDetailData.parse(response);
                // On any failure the product handed in stays, and the buy bar keeps its layout
                // visibility.
                if (data != null && data.isOK() && data.result != null && data.result.product != null) {
                    product = data.result.product;
                    // descAdapter is not null here, because initPage built it when the product was
                    // not null.
                    descAdapter.setProduct(product, from);
                    // The buy bar shows only while the product is not bought.
                    findViewById(R.id.product_buy_tv).setVisibility(product.isNotbuyed() ? View.VISIBLE : View.GONE);
                    listAdapter.setProductData(product);
                    listAdapter.setHeaderInfo(data.result.headerinfo);
                    // The stored play position is set before the rows are added.
                    listAdapter.setScrollToStoryId(VipPlayPostionUtils.getProductPlayStoryId(product.getProductid()));
                    // Clearing first means a repeated response replaces the rows instead of
                    // appending to them.
                    listAdapter.clear();
                    if (data.result.list != null) listAdapter.addAll(data.result.list);
                }
                return data;
            }
        });
        // Runs in parallel with the detail request, and the two can answer in either order.
        VipProductDetailActivity.loadDesc(product.getProductid(), descAdapter);
    }
}
