/*
 * Binds each VipCardInfo into item_member_detail_card, one row per card. The begin and end times
 * are shown as the exact strings in the reply.
 */
package com.ks.kaishustory.pages.member.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.pages.member.beans.MemberDetailCardBean.VipCardInfo;

/**
 * Member card rows: card name with its days left, and its validity.
 */
public class MemberDetailListAdapter extends BaseQuickAdapter<VipCardInfo, BaseViewHolder> {

    public MemberDetailListAdapter() {
        super(R.layout.item_member_detail_card);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipCardInfo item, int position) {
        // The name and day count share one view, e.g. a card named A with daycount 30 reads
        // A（剩余30天）.
        helper.setText(R.id.tv_name_and_daycount, item.cardname + "（剩余" + item.daycount + "天）");
        helper.setText(R.id.tv_begintime, item.begintime);
        helper.setText(R.id.tv_endtime, item.endtime);
    }
}
