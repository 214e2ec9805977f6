/*
 * Shows the K-coin balance and a list of recharge plans, both fetched from the server. initView
 * wires the pull-to-refresh layout, the records button and a root click listener, then calls
 * onRefresh for the first load. onRefresh sends the balance and plan requests separately, each
 * callback holding this activity; the public getters give those callbacks the refresh layout and
 * the balance text. Tapping a plan row sends a recharge request, and a confirmed payment calls
 * onRefresh again.
 */
package com.ks.kaishustory.pages.charge;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.ChargePlanItem;
import com.ks.kaishustory.bean.PublicStatusBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.kszhy.http.okhttp.request.RequestCall;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

/**
 * K-coin balance and recharge plans. Pull to refresh reloads both; a plan is paid through the
 * payment stand-in; the title's right text opens the recharge records.
 */
public class KBBalanceActivity extends KSAbstractActivity {

    private TwinklingRefreshLayout refreshLayout;
    private TextView uniosKbTV;
    private LinearLayout planLayout;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_kb_balance;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getTitleName() {
        return "K币余额";
    }

    @Override
    protected String getUmPageName() {
        return "K币余额";
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.kb_refresh_layout);
        // Only pull-down refresh is used; nothing here pages, so load-more is off.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new KBBalanceActivityRefreshListener(this));
        uniosKbTV = (TextView) findViewById(R.id.tv_kb_balance);
        planLayout = (LinearLayout) findViewById(R.id.ll_charge_plan);
        findViewById(R.id.kb_balance_root).setOnClickListener(new KBBalanceActivityHideKeyboardListener(this));
        TextView records = (TextView) findViewById(R.id.bar_right);
        records.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyChargeRecordListActivity.startActivity(KBBalanceActivity.this);
            }
        });
        // The first load runs last, after every view field is set, because the callbacks created
        // in onRefresh may reach those views as soon as a response arrives.
        onRefresh();
    }

    public TwinklingRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public TextView getUniosKbTV() {
        return uniosKbTV;
    }

    /**
     * The two requests are not chained and either may finish first, so neither callback can count
     * on the other's data.
     */
    public void onRefresh() {
        HttpRequestHelper.getKBBalance(new KBBalanceActivityBalanceCallback(this));
        HttpRequestHelper.getRechargePlanList(new KBBalanceActivityChargePlanCallback(this));
    }

    /** One row a plan, in the order given; a tap pays for it. */
    public void AddChargePlanView(List<ChargePlanItem> list) {
        // Existing rows are removed first, so a refresh rebuilds the list instead of adding a
        // second copy of every plan. An empty list leaves the area blank.
        planLayout.removeAllViews();
        for (final ChargePlanItem plan : list) {
            // Each row is inflated against planLayout for its layout params but not attached;
            // addView attaches it below.
            View row = getLayoutInflater().inflate(R.layout.item_charge_plan, planLayout, false);
            ((TextView) row.findViewById(R.id.tv_plan_kb)).setText(CommonUtils.getEffectiveNum(plan.kbcount) + "K币");
            ((TextView) row.findViewById(R.id.tv_plan_price)).setText("¥" + plan.price);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pay(plan);
                }
            });
            planLayout.addView(row);
        }
    }

    /** status 1 is paid and reloads the balance; anything else leaves it as it was. */
    private void pay(ChargePlanItem plan) {
        HttpRequestHelper.rechargeKB(plan.id, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                PublicStatusBeanData bean = PublicStatusBeanData.parse(response);
                // The checks run in order and stop at the first failure, so a null bean or a
                // missing result is never dereferenced. A response that fails to parse shows the
                // same toast as an unpaid one.
                if (bean != null && bean.errcode == 0 && bean.result != null && bean.result.status == 1) {
                    // A confirmed payment reloads both the balance and the plan list.
                    onRefresh();
                } else {
                    ToastUtil.showMessage("支付未完成");
                }
                return bean;
            }
        });
    }
}
