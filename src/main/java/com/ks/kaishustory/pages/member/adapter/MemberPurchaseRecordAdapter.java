/*
 * Binds one member purchase record per row into item_member_purchase_record. The amount is shown
 * as the server's string, and the creation time is turned into text by CommonUtils.longToTime.
 */
package com.ks.kaishustory.pages.member.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.pages.member.beans.MemberPurchaseRecordBean.VipOrderRecordsBean;
import com.ks.kaishustory.utils.CommonUtils;

/**
 * Member purchase rows: product, amount, time and order number.
 */
public class MemberPurchaseRecordAdapter extends BaseQuickAdapter<VipOrderRecordsBean, BaseViewHolder> {

    public MemberPurchaseRecordAdapter() {
        super(R.layout.item_member_purchase_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipOrderRecordsBean item, int position) {
        helper.setText(R.id.tv_purchase_name, item.productname);
        helper.setText(R.id.tv_purchase_money, item.paymoney);
        helper.setText(R.id.tv_purchase_time, CommonUtils.longToTime(item.createtime));
        // The order number gets a fixed label prefix; by Java string concatenation, a null orderno
        // would show as the text null.
        helper.setText(R.id.tv_purchase_orderno, "订单号：" + item.orderno);
    }
}
