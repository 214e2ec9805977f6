/*
 * Shows the ambassador's earnings list. initView binds a vertical RecyclerView to a
 * MyEarningsAdapter, records a show event, and then requests the profit list. When the answer
 * arrives, the parsed list goes to the adapter. The adapter field is set before the request is
 * sent, so the callback always finds it. An answer that fails to parse, has a non-zero errcode, or
 * lacks result or list leaves the list empty.
 */
package com.ks.kaishustory.pages.myearnings;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.MyEarningsAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.MyShouyiBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.kszhy.http.okhttp.request.RequestCall;

/**
 * The ambassador's earnings records.
 */
public class MyEarningsActivity extends KSAbstractActivity {

    /**
     * Created in initView and read later by the response callback. It stays null until initView
     * has run.
     */
    private MyEarningsAdapter adapter;

    public static void startActivity(Context context) {
        CommonUtils.startActivity(MyEarningsActivity.class, context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_earnings;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.earnings_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyEarningsAdapter(this);
        recyclerView.setAdapter(adapter);
        // Recorded once per initView and before the request, so every opening is counted whether
        // or not the list loads.
        AnalysisBehaviorPointRecoder.my_profit_show();
        HttpRequestHelper.getMyProfitList(new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                MyShouyiBean data = MyShouyiBean.parse(response);
                if (data != null && data.errcode == 0 && data.result != null && data.result.list != null) {
                    adapter.setNewData(data.result.list);
                }
                // The parsed bean is returned even when it is null or reports an error, so the
                // request wrapper always gets the outcome.
                return data;
            }
        });
    }

    @Override
    protected String getTitleName() {
        return "我的收益";
    }

    @Override
    protected String getUmPageName() {
        return "我的收益";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
