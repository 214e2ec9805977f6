package com.ks.kaishustory.pages.vipproduct;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.ProductDescMutiListAdapter;
import com.ks.kaishustory.adapter.ProductVideoDetailListAdapter;
import com.ks.kaishustory.bean.ProductDetailData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.PayUiUtils;
import com.ks.kaishustory.utils.VipPlayPostionUtils;
import com.kszhy.http.okhttp.request.RequestCall;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import org.json.JSONException;
import org.json.JSONObject;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;

/**
 * Detail of a video product (its content comes with the product pages).
 */
public class VideoProductDetailActivity extends KSAbstractActivity {

    private CommonProductsBean product;
    private RecyclerView descRows;
    private RecyclerView storyRows;
    private ProductDescMutiListAdapter descAdapter;
    private ProductVideoDetailListAdapter listAdapter;

    /** Opened at its video list, e.g. for a free trial. */
    public static void startActivityToMiddle(Context context, CommonProductsBean product, StoryBean story, String from) {
        CommonUtils.startActivity(context, new Intent(context, VideoProductDetailActivity.class).putExtra("product", product).putExtra("from", from).putExtra("title", product == null ? "" : product.getProductname()).putExtra("toMiddle", true));
    }

    public static void startActivity(Context context, CommonProductsBean product, String from1, String from) {
        CommonUtils.startActivity(context, new Intent(context, VideoProductDetailActivity.class).putExtra("product", product).putExtra("from", from).putExtra("title", product == null ? "" : product.getProductname()));
    }

    /** Opens a video product the user bought; iconurl is its cover. */
    public static void startActivityOrderBuyed(Context context, CommonProductsBean product, String iconurl, String from) {
        startActivity(context, product, null, from);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        product = (CommonProductsBean) getIntent().getSerializableExtra("product");
        final String from = getIntent().getStringExtra("from");
        descRows = (RecyclerView) findViewById(R.id.product_desc_recycler);
        descRows.setLayoutManager(new LinearLayoutManager(this));
        storyRows = (RecyclerView) findViewById(R.id.product_recycler);
        storyRows.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.product_tab_desc).setOnClickListener(v -> showTab(false));
        findViewById(R.id.product_tab_list).setOnClickListener(v -> toStoryList());
        findViewById(R.id.product_buy_tv).setOnClickListener(v -> toBuy());
        if (getIntent().getBooleanExtra("toMiddle", false)) {
            toStoryList();
        }
        if (product == null) {
            return;
        }
        descAdapter = new ProductDescMutiListAdapter(this, String.valueOf(product.getProductid()));
        descAdapter.setProduct(product, from);
        descRows.setAdapter(descAdapter);
        listAdapter = new ProductVideoDetailListAdapter(this, from);
        storyRows.setAdapter(listAdapter);
        storyRows.addItemDecoration(new StickyRecyclerHeadersDecoration(listAdapter));
        HttpRequestHelper.getProductDetail(product.getProductid(), new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                ProductDetailData data = ProductDetailData.parse(response);
                if (data != null && data.isOK() && data.result != null && data.result.product != null) {
                    product = data.result.product;
                    descAdapter.setProduct(product, from);
                    findViewById(R.id.product_buy_tv).setVisibility(product.isNotbuyed() ? View.VISIBLE : View.GONE);
                    listAdapter.setProductData(product);
                    listAdapter.setHeaderInfo(data.result.headerinfo);
                    listAdapter.setScrollToStoryId(VipPlayPostionUtils.getProductPlayStoryId(product.getProductid()));
                    listAdapter.clear();
                    if (data.result.list != null) listAdapter.addAll(data.result.list);
                }
                return data;
            }
        });
        VipProductDetailActivity.loadDesc(product.getProductid(), descAdapter);
    }

    /** Member data of the open product for the page's analytics. */
    public JSONObject getAnalysisData() {
        JSONObject data = new JSONObject();
        try {
            data.put("product_id", product == null ? 0 : product.getProductid());
            data.put("product_name", product == null ? "" : product.getProductname());
            data.put("is_buyed", product != null && product.isAlreadybuyed() ? "Y" : "N");
        } catch (JSONException e) {
            return null;
        }
        return data;
    }

    /** Shows the product's course list in place of its description. */
    public void toStoryList() {
        showTab(true);
    }

    private void showTab(boolean list) {
        descRows.setVisibility(list ? View.GONE : View.VISIBLE);
        storyRows.setVisibility(list ? View.VISIBLE : View.GONE);
    }

    /** Buying needs a login; the payment sheet answers for itself. */
    private void toBuy() {
        if (!KaishuApplication.isLogined()) {
            LoginByPhoneActivity.startActivity(this, 0);
        } else if (product != null && product.isNotbuyed()) {
            PayUiUtils.paySelectSheet(this, product, 0);
        }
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
