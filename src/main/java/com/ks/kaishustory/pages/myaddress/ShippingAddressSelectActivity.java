/*
 * Picks one of the user's shipping addresses. The order's product and camp ids and the id
 * currently chosen come in as extras. The address list request marks which address is selected
 * before handing the list to the adapter. The adapter handles its own child clicks and reads the
 * page's state through the getters. It reports a removal of the current address through
 * isDeleteSelectedId.
 */
package com.ks.kaishustory.pages.myaddress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.myaddress.ShippingAddressSelectAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.trainingcamp.MyAddressInfo;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

/**
 * Picks the shipping address of a product or camp order: the picked address goes back as the
 * result (extra "EXTRA_DATA_SHIPPING_ADDRESS_SELECT"); addresses can be edited, removed or made
 * the default.
 */
public class ShippingAddressSelectActivity extends KSAbstractActivity {

    private int productId;
    private int campId;
    private String selectedId;
    private boolean deleteSelected;
    private ShippingAddressSelectAdapter adapter;

    /**
     * The result comes back to the caller under its own requestCode.
     */
    public static void show(Activity activity, int productId, int campId, String selectedId, int requestCode) {
        Intent intent = new Intent(activity, ShippingAddressSelectActivity.class);
        intent.putExtra("productid", productId);
        intent.putExtra("campid", campId);
        intent.putExtra("selectedid", selectedId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shipping_address_select;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Missing ids read as 0.
        productId = getIntent().getIntExtra("productid", 0);
        campId = getIntent().getIntExtra("campid", 0);
        selectedId = getIntent().getStringExtra("selectedid");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.address_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShippingAddressSelectAdapter();
        // The adapter registers its own listener, so edit, delete and default clicks are handled
        // inside the adapter.
        adapter.setOnItemChildClickListener(adapter.mOnItemChildClickListener);
        recyclerView.setAdapter(adapter);
        // Records the list being shown, tagged with the product and camp ids.
        AnalysisBehaviorPointRecoder.address_list_show(productId, campId);
        HttpRequestHelper.getMyAddressList(new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                MyAddressInfo info = MyAddressInfo.parse(response);
                if (info != null && info.errcode == 0 && info.result != null && info.result.list != null) {
                    for (MyAddressInfo.MyAddress address : info.result.list) {
                        // The address with the id the page was opened with is marked. A null
                        // addrId or a null selectedId marks nothing.
                        address.selected = address.addrId != null && address.addrId.equals(selectedId);
                    }
                    adapter.setNewData(info.result.list);
                    // An empty list shows the empty view; a failed request shows neither the list
                    // nor the empty view.
                    if (info.result.list.isEmpty()) {
                        showEmptyView();
                    }
                }
                return info;
            }
        });
    }

    public ShippingAddressSelectAdapter getAdapter() {
        return adapter;
    }

    /**
     * The getters let the adapter carry the order's ids and the current choice into its own
     * requests and results.
     */
    public int getProductId() {
        return productId;
    }

    public int getCampId() {
        return campId;
    }

    public String getSelectedId() {
        return selectedId;
    }

    /** Whether the address being removed is the one the page was opened with. */
    public void isDeleteSelectedId(boolean deleteSelected) {
        this.deleteSelected = deleteSelected;
    }

    /**
     * Public so the adapter can show the empty view after removing the last address.
     */
    public void showEmptyView() {
        findViewById(R.id.tv_address_empty).setVisibility(View.VISIBLE);
    }

    @Override
    protected String getTitleName() {
        return "选择收货地址";
    }

    @Override
    protected String getUmPageName() {
        return "选择收货地址";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
