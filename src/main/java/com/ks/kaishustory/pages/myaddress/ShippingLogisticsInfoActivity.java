/*
 * Shows an order's tracking information in one request. The express number, product, camp and
 * order ids arrive as extras and are sent together to getLogisticsInfo. The callback fills the
 * header with the carrier and number, and gives the entries to the adapter.
 */
package com.ks.kaishustory.pages.myaddress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.myaddress.ShippingLogisticsInfoAdapter;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.trainingcamp.MyLogisticsInfo;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.kszhy.http.okhttp.request.RequestCall;

/**
 * Where an order's parcel is: the carrier's tracking entries, newest first.
 */
public class ShippingLogisticsInfoActivity extends KSAbstractActivity {

    private ShippingLogisticsInfoAdapter adapter;

    /**
     * The camp id travels as a String while the product and order ids are ints.
     */
    public static void show(Context context, String expressno, int productid, String campId, int orderid) {
        Intent intent = new Intent(context, ShippingLogisticsInfoActivity.class);
        intent.putExtra("expressno", expressno);
        intent.putExtra("productid", productid);
        intent.putExtra("campid", campId);
        intent.putExtra("orderid", orderid);
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shipping_logistics_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.logistics_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShippingLogisticsInfoAdapter();
        // The adapter registers its own child-click listener, so row clicks are handled inside it.
        adapter.setOnItemChildClickListener(adapter.mOnItemChildClickListener);
        recyclerView.setAdapter(adapter);
        // Final so the callback can set the header once the answer arrives.
        final TextView number = (TextView) findViewById(R.id.tv_logistics_number);
        // Missing int extras are sent as 0.
        HttpRequestHelper.getLogisticsInfo(intent.getStringExtra("expressno"), intent.getIntExtra("productid", 0),
                intent.getStringExtra("campid"), intent.getIntExtra("orderid", 0), new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                MyLogisticsInfo info = MyLogisticsInfo.parse(response);
                if (info != null && info.errcode == 0 && info.result != null) {
                    // For example, carrier X and number 123 give "X 运单号: 123"; with no carrier the
                    // prefix and its space are dropped.
                    number.setText((info.result.com_2 == null ? "" : info.result.com_2 + " ") + "运单号: " + info.result.logisticsNumber);
                    // The header is set even when no tracking entries came back; the list then
                    // stays empty.
                    if (info.result.data != null) {
                        adapter.setNewData(info.result.data);
                    }
                }
                return info;
            }
        });
    }

    public ShippingLogisticsInfoAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected String getTitleName() {
        return "物流信息";
    }

    @Override
    protected String getUmPageName() {
        return "物流信息";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
