package com.ks.kaishustory.pages.vipproduct;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.ModuleProductListBean;
import com.ks.kaishustory.bean.ProductDetailData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.adapter.groupadapter.ILastTimeClick;
import com.ks.kaishustory.adapter.groupadapter.SectionedExpandableLayoutHelper;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Detail of a member product (its content comes with the product pages).
 */
public class VipProductDetailActivity extends KSAbstractActivity {

    /** The story heard last in the open product; 0 for none. */
    public static int lasterstoryid;
    /** True when membership does not cover the open product (a member still buys it). */
    public static boolean bVipCardExclude;

    private SectionedExpandableLayoutHelper helper;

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
        return R.layout.activity_product_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        CommonProductsBean product = (CommonProductsBean) getIntent().getSerializableExtra("product");
        RecyclerView list = (RecyclerView) findViewById(R.id.product_recycler);
        list.setLayoutManager(new LinearLayoutManager(this));
        final RecyclerView rows = list;
        helper = new SectionedExpandableLayoutHelper(this, list, new ILastTimeClick() {
            @Override
            public void clickToScroll(int storyId) {
                List<Object> data = helper.getClickScrollDataArrayList(storyId);
                for (int i = 0; data != null && i < data.size(); i++) {
                    if (data.get(i) instanceof StoryBean && ((StoryBean) data.get(i)).getStoryid() == storyId) {
                        rows.scrollToPosition(i);
                        return;
                    }
                }
            }
        }, getIntent().getStringExtra("from"));
        if (product == null) {
            return;
        }
        HttpRequestHelper.getProductDetail(product.getProductid(), new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                ProductDetailData data = ProductDetailData.parse(response);
                if (data != null && data.isOK() && data.result != null && data.result.product != null) {
                    showGroups(data.result);
                }
                return data;
            }
        });
    }

    /** The product's groups of stories, the first open, in both orders (the sort button flips them). */
    private void showGroups(ProductDetailData detail) {
        bVipCardExclude = detail.vipcardexclude == 1;
        helper.cleanDatas();
        helper.setProductData(detail.product);
        helper.setHeaderInfo(detail.headerinfo);
        List<ModuleProductListBean> modules = detail.modulelist == null ? new ArrayList<ModuleProductListBean>() : detail.modulelist;
        for (int i = 0; i < modules.size(); i++) {
            ModuleProductListBean module = modules.get(i);
            helper.addSection(i == 0, module, module.list == null ? new ArrayList<StoryBean>() : module.list);
        }
        for (int i = modules.size() - 1; i >= 0; i--) {
            ModuleProductListBean module = modules.get(i);
            ArrayList<StoryBean> reversed = module.list == null ? new ArrayList<StoryBean>() : new ArrayList<>(module.list);
            Collections.reverse(reversed);
            helper.addFanxuSection(i == 0, module, reversed);
        }
        helper.notifyDataSetChanged();
    }

    public SectionedExpandableLayoutHelper getHelper() {
        return helper;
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
