/*
 * Base for the product detail screens. A subclass calls initPage from its own initView, then
 * attaches an adapter to storyRows and loads the product's data. The description list and the item
 * list share one spot and are swapped by visibility, and the buy bar opens the login screen or the
 * payment sheet. The product field starts as the product handed in and may be replaced by a
 * subclass with a newer copy, which getAnalysisData and toBuy then read.
 */
package com.ks.kaishustory.pages.vipproduct;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.ProductDescMutiListAdapter;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.utils.PayUiUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's page (extras "product", "from", "title", "toMiddle"): its description and its list
 * under two tabs, and the buy bar.
 */
public abstract class ProductPageActivity extends KSAbstractActivity {

    /**
     * Replaced by subclasses with the server's copy once the detail response arrives.
     */
    protected CommonProductsBean product;
    protected RecyclerView descRows;
    protected RecyclerView storyRows;
    /**
     * Stays null when no product was handed in, so callers must check the product before using it.
     */
    protected ProductDescMutiListAdapter descAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_detail;
    }

    /** Joins the tabs and the buy bar, opens at the list with "toMiddle", and sets up the description of the product handed in. */
    protected void initPage() {
        product = (CommonProductsBean) getIntent().getSerializableExtra("product");
        descRows = (RecyclerView) findViewById(R.id.product_desc_recycler);
        descRows.setLayoutManager(new LinearLayoutManager(this));
        storyRows = (RecyclerView) findViewById(R.id.product_recycler);
        storyRows.setLayoutManager(new LinearLayoutManager(this));
        // The description tab calls showTab directly, while the list tab goes through toStoryList.
        findViewById(R.id.product_tab_desc).setOnClickListener(v -> showTab(false));
        findViewById(R.id.product_tab_list).setOnClickListener(v -> toStoryList());
        findViewById(R.id.product_buy_tv).setOnClickListener(v -> toBuy());
        // Only flips visibility, so it works even though neither list has an adapter yet.
        if (getIntent().getBooleanExtra("toMiddle", false)) {
            toStoryList();
        }
        // Without a product no description adapter exists, and both subclasses return early for
        // the same case.
        if (product != null) {
            descAdapter = new ProductDescMutiListAdapter(this, String.valueOf(product.getProductid()));
            descAdapter.setProduct(product, getIntent().getStringExtra("from"));
            descRows.setAdapter(descAdapter);
        }
    }

    /** Member data of the open product for the page's analytics. */
    public JSONObject getAnalysisData() {
        JSONObject data = new JSONObject();
        try {
            // With no product the values are 0, "" and "N".
            data.put("product_id", product == null ? 0 : product.getProductid());
            data.put("product_name", product == null ? "" : product.getProductname());
            data.put("is_buyed", product != null && product.isAlreadybuyed() ? "Y" : "N");
        } catch (JSONException e) {
            // Callers receive null instead of partial data if a put fails.
            return null;
        }
        return data;
    }

    /** Shows the product's list in place of its description. */
    public void toStoryList() {
        showTab(true);
    }

    private void showTab(boolean list) {
        // Exactly one of the two lists is visible at any time.
        descRows.setVisibility(list ? View.GONE : View.VISIBLE);
        storyRows.setVisibility(list ? View.VISIBLE : View.GONE);
    }

    /** Buying needs a login; the payment sheet answers for itself. */
    private void toBuy() {
        // A logged-out user goes to login whatever the product's state.
        if (!KaishuApplication.isLogined()) {
            LoginByPhoneActivity.startActivity(this, 0);
        } else if (product != null && product.isNotbuyed()) {
            PayUiUtils.paySelectSheet(this, product, 0);
        }
    }

    @Override
    protected String getTitleName() {
        // Null if the extra is missing; the subclasses' launchers always set it, to "" when no
        // product is given.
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
