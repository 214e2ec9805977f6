/*
 * Reads the product id from the "productid" extra, builds a vertical list with its adapter, and
 * fetches the product's selected comments once. The parsed response fills the adapter. No paging
 * or refresh happens on this screen.
 */
package com.ks.kaishustory.pages.vipproduct;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.ProductDetailCommentItemAdapter;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

/**
 * All selected comments of a product (its description shows the first three).
 */
public class ProductGoodCommetListActivity extends KSAbstractActivity {

    /**
     * Created in initView before the request goes out, so the response callback can use it, and
     * getAdapter returns null before initView.
     */
    private ProductDetailCommentItemAdapter adapter;

    public static void startActivity(Activity activity, String productId) {
        // Starts from the given activity directly instead of through CommonUtils; the lowercase
        // key must match the one initView reads.
        activity.startActivity(new Intent(activity, ProductGoodCommetListActivity.class).putExtra("productid", productId));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) findViewById(R.id.product_recycler);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ProductDetailCommentItemAdapter(this);
        list.setAdapter(adapter);
        // The response arrives in the callback below, which fills the adapter created just above.
        HttpRequestHelper.getProductGoodComments(getIntent().getStringExtra("productid"), new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                CommentData data = CommentData.parse(response);
                // A failed or empty response leaves the list empty, and no error is shown.
                if (data != null && data.isOK() && data.result != null && data.result.list != null) {
                    adapter.setListData(data.result.list);
                }
                // Returns the parsed bean whatever its state, so a response that does not parse
                // returns null.
                return data;
            }
        });
    }

    public ProductDetailCommentItemAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected String getTitleName() {
        return "用户评论";
    }

    @Override
    protected String getUmPageName() {
        // The analytics name is the runtime class name, so a subclass would report its own name.
        return getClass().getSimpleName();
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
