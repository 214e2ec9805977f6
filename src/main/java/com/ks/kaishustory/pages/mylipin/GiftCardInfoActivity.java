/*
 * Shows the claim records of one gift card order. startActivityWithId puts the order id into the
 * intent under "orderid", and initView reads it back to request that order's receive list. On a
 * good answer the product name replaces the page title, and the records go to a
 * MyLingquRecordAdapter, whose item touch listener is attached to the list. The title is set
 * whenever result exists, even when list is null, so a card nobody has claimed still shows its
 * name over an empty list.
 */
package com.ks.kaishustory.pages.mylipin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.MyLingquRecordAdapter;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.LingquRecordBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.kszhy.http.okhttp.request.RequestCall;

/**
 * A gift card order's detail: who claimed its cards, and when.
 */
public class GiftCardInfoActivity extends KSAbstractActivity {

    /**
     * Key shared by startActivityWithId and initView. If it were renamed in only one of them,
     * getStringExtra would return null.
     */
    private static final String EXTRA_ORDER_ID = "orderid";
    private MyLingquRecordAdapter adapter;

    public static void startActivityWithId(Context context, String orderId) {
        Intent intent = new Intent(context, GiftCardInfoActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_lipin_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.lipin_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyLingquRecordAdapter(this);
        recyclerView.setAdapter(adapter);
        // Row taps reach the adapter only through its innerItemListener, which is registered here
        // on the RecyclerView.
        recyclerView.addOnItemTouchListener(adapter.innerItemListener);
        // The id is passed as read. If the activity was started without the extra, null is what
        // goes to the request.
        HttpRequestHelper.getGiftCardReceiveList(getIntent().getStringExtra(EXTRA_ORDER_ID), new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                LingquRecordBean.Data data = LingquRecordBean.Data.parse(response);
                if (data != null && data.errcode == 0 && data.result != null) {
                    // Replaces the fixed title from getTitleName with the order's product name
                    // once the answer arrives.
                    setTitle(data.result.productname);
                    if (data.result.list != null) {
                        adapter.setNewData(data.result.list);
                    }
                }
                // The parsed bean is returned whether it is null, an error or a good list.
                return data;
            }
        });
    }

    /**
     * Returns the adapter created in initView, or null before initView has run.
     */
    public MyLingquRecordAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected String getTitleName() {
        return "礼品卡详情";
    }

    @Override
    protected String getUmPageName() {
        return "礼品卡详情";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
