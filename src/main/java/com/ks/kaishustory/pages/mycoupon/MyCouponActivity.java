/*
 * Shows one of two coupon lists in a single recycler view and switches between them by tab. For
 * the chosen state, showCoupons makes a fresh adapter, moves the touch listener onto it and asks
 * the server for that list. A FinishActivityEvent on the bus closes the page; the subscription
 * lives from initView to onDestroy. The usable list is shown first.
 */
package com.ks.kaishustory.pages.mycoupon;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.MyCouponAdapter;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.MyCouponBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.FinishActivityEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.kszhy.http.okhttp.request.RequestCall;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * The user's coupons: the usable ones, which open what they are for, and the used or expired ones.
 */
public class MyCouponActivity extends KSAbstractActivity {

    private RecyclerView recyclerView;
    /**
     * The adapter of the tab shown last; showCoupons reads its touch listener so it can remove it
     * before the adapter is replaced.
     */
    private MyCouponAdapter adapter;
    private Disposable finishEvents;

    public static void startActivity(Context context) {
        CommonUtils.startActivity(MyCouponActivity.class, context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_coupon;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findViewById(R.id.coupon_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.tv_coupon_canuse).setOnClickListener(this);
        findViewById(R.id.tv_coupon_cannotuse).setOnClickListener(this);
        // Any FinishActivityEvent closes this page, whatever posted it; delivery moves to the main
        // thread before finish runs.
        finishEvents = BusProvider.getInstance().toObservable(FinishActivityEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FinishActivityEvent>() {
                    @Override
                    public void accept(FinishActivityEvent event) {
                        finish();
                    }
                });
        showCoupons(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_coupon_canuse) {
            showCoupons(true);
        } else if (v.getId() == R.id.tv_coupon_cannotuse) {
            showCoupons(false);
        } else {
            super.onClick(v);
        }
    }

    public MyCouponAdapter getAdapter() {
        return adapter;
    }

    private void showCoupons(boolean canUse) {
        if (adapter != null) {
            // Removing the old listener first keeps a single listener on the view; otherwise every
            // earlier tab's listener would still receive touches.
            recyclerView.removeOnItemTouchListener(adapter.innerItemListener);
        }
        final MyCouponAdapter listAdapter = new MyCouponAdapter(this, canUse);
        adapter = listAdapter;
        recyclerView.setAdapter(listAdapter);
        recyclerView.addOnItemTouchListener(listAdapter.innerItemListener);
        // The request sends 1 for the usable list and 2 for the other.
        HttpRequestHelper.getMyCouponList(canUse ? 1 : 2, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                MyCouponBeanData data = MyCouponBeanData.parse(response);
                // Unlike the liked list, there is no check that listAdapter is still current, so a
                // late answer fills an adapter that may no longer be attached. An error or a
                // missing list leaves the new adapter empty.
                if (data != null && data.errcode == 0 && data.result != null && data.result.list != null) {
                    listAdapter.setNewData(data.result.list);
                }
                return data;
            }
        });
    }

    @Override
    protected void onDestroy() {
        finishEvents.dispose();
        super.onDestroy();
    }

    @Override
    protected String getTitleName() {
        return "优惠券";
    }

    @Override
    protected String getUmPageName() {
        return "优惠券";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
