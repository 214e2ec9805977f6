/*
 * Lists the user's orders. initView wires a MyOrderRecylcerAdapter and its item touch listener
 * into a vertical list, records a show event and requests the order list. On a good answer, the
 * orders go to the adapter. Going back records a separate event in customBack. The adapter exists
 * before the request starts, so the callback never meets a null field. A failed, non-zero errcode
 * or incomplete answer leaves the list empty.
 */
package com.ks.kaishustory.pages.myorder;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.MyOrderRecylcerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.MyOrderBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.kszhy.http.okhttp.request.RequestCall;

/**
 * The user's orders: open, pay, cancel, copy the number, follow the parcel.
 */
public class MyOrderActivity extends KSAbstractActivity {

    /**
     * Created in initView and read by the response callback and getAdapter.
     */
    private MyOrderRecylcerAdapter adapter;

    public static void startActivity(Context context) {
        CommonUtils.startActivity(MyOrderActivity.class, context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.order_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyOrderRecylcerAdapter(this);
        recyclerView.setAdapter(adapter);
        // Row taps reach the adapter through its innerItemListener, which is registered here on
        // the list.
        recyclerView.addOnItemTouchListener(adapter.innerItemListener);
        // Recorded before the request, so each opening is counted even if loading fails.
        AnalysisBehaviorPointRecoder.my_order_show();
        HttpRequestHelper.getMyOrderList(new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                MyOrderBeanData data = MyOrderBeanData.parse(response);
                if (data != null && data.errcode == 0 && data.result != null && data.result.list != null) {
                    adapter.setNewData(data.result.list);
                }
                // The parsed bean goes back to the caller whether it is null, an error or a good
                // list.
                return data;
            }
        });
    }

    public MyOrderRecylcerAdapter getAdapter() {
        return adapter;
    }

    /**
     * Records the order page's back event.
     */
    @Override
    protected void customBack() {
        AnalysisBehaviorPointRecoder.my_order_back();
    }

    @Override
    protected String getTitleName() {
        return "我的订单";
    }

    @Override
    protected String getUmPageName() {
        return "我的订单";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
