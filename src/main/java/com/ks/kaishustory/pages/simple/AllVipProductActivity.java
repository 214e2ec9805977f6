/*
 * Lists the member products in a vertical RecyclerView. initView sets up
 * AllVipProductRecyclerAdapter, lets its item-touch listener handle taps, and requests the
 * products from HttpRequestHelper. The callback parses the reply and hands the list to the
 * adapter. The page title is fixed.
 */
package com.ks.kaishustory.pages.simple;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.kszhy.http.okhttp.request.RequestCall;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.AllVipProductRecyclerAdapter;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AllVipProductData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;

/**
 * All member products: each row opens the product, its button buys it (AllVipProductRecyclerAdapter).
 */
public class AllVipProductActivity extends KSAbstractActivity {

    private AllVipProductRecyclerAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.product_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AllVipProductRecyclerAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(adapter.innerItemListner);
        HttpRequestHelper.getAllVipProducts(new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                AllVipProductData data = AllVipProductData.parse(response);
                // The reply is used only when it parses, isOK() holds and result is present;
                // result.list is then passed on as it stands.
                if (data != null && data.isOK() && data.result != null) {
                    adapter.setNewData(data.result.list);
                }
                // The parsed bean, or null when parsing failed, is returned to
                // StringCallbackRequestCall.
                return data;
            }
        });
    }

    public AllVipProductRecyclerAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected String getTitleName() {
        return "会员专享";
    }

    @Override
    protected String getUmPageName() {
        // The page name is the class's simple name, AllVipProductActivity.
        return getClass().getSimpleName();
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
