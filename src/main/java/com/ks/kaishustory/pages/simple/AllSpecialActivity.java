/*
 * Shows every special in a vertical list. initView builds the RecyclerView and its
 * AllSpecialRecyclerAdapter, then asks HttpRequestHelper for the list, and the callback fills the
 * adapter when the reply is usable. Row taps go through the adapter's own item-touch listener. The
 * title comes from the caller's "title" extra, with a fixed fallback.
 */
package com.ks.kaishustory.pages.simple;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.AllSpecialRecyclerAdapter;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.ZTspecialData;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.kszhy.http.okhttp.request.RequestCall;

/**
 * All specials; each opens its special.
 */
public class AllSpecialActivity extends KSAbstractActivity {

    private AllSpecialRecyclerAdapter adapter;

    public static void startActivity(Context context, String title) {
        Intent intent = new Intent(context, AllSpecialActivity.class).putExtra("title", title);
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_all_special;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.special_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AllSpecialRecyclerAdapter();
        recyclerView.setAdapter(adapter);
        // Row taps are handled by the listener the adapter exposes, so the adapter decides what a
        // tap opens.
        recyclerView.addOnItemTouchListener(adapter.innerItemListner);
        HttpRequestHelper.getAllSpecialList(new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                ZTspecialData data = ZTspecialData.parse(response);
                // The adapter gets new data only when parsing worked, errcode is 0, and both
                // result and its list are present; any other reply leaves the list as it was.
                if (data != null && data.errcode == 0 && data.result != null && data.result.list != null) {
                    adapter.setNewData(data.result.list);
                }
                return data;
            }
        });
    }

    public AllSpecialRecyclerAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected String getTitleName() {
        String title = getIntent().getStringExtra("title");
        // A caller that passes no title, such as startActivity(context, null), gets 全部专题.
        return title == null ? "全部专题" : title;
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
