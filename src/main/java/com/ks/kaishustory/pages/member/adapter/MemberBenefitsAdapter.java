/*
 * Binds MemberBenefitsBean rows into the item_member_benefit layout. BaseQuickAdapter inflates
 * that layout and calls convert once for each position.
 */
package com.ks.kaishustory.pages.member.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.pages.member.beans.MemberBenefitsBean;

/**
 * Benefit rows of the member benefits screen: title and description.
 */
public class MemberBenefitsAdapter extends BaseQuickAdapter<MemberBenefitsBean, BaseViewHolder> {

    public MemberBenefitsAdapter() {
        super(R.layout.item_member_benefit);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberBenefitsBean item, int position) {
        // Title and description are set exactly as received; no formatting or null handling is
        // done here.
        helper.setText(R.id.tv_member_benefit_title, item.title);
        helper.setText(R.id.tv_member_benefit_desc, item.desc);
    }
}
