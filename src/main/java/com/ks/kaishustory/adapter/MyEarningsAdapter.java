/*
 * Shows earnings records, each row giving a masked phone number, the purchased product name and
 * the K-coin profit.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.MyShouyiBean;

public class MyEarningsAdapter extends BaseQuickAdapter<MyShouyiBean.ShouyiData, BaseViewHolder> {
    private TextView mPhoneTv;
    private TextView mReasonTv;
    private TextView mKBTv;

    public MyEarningsAdapter(Context context) {
        super(R.layout.item_my_shouyijilu,null);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyShouyiBean.ShouyiData item, int position) {

        mPhoneTv = holder.getView(R.id.item_shouyi_phone_tv);
        mReasonTv = holder.getView(R.id.item_shouyi_reason_tv);
        mKBTv = holder.getView(R.id.item_shouyi_kb_tv);
        if(item == null){
            return;
        }
        //手机号中间4位打码显示
        String phone = item.mobile;
        // Only an 11-character number is masked, so "12345678901" becomes "123****8901". Any other
        // length, or an empty value, leaves the text unset.
        if(!TextUtils.isEmpty(phone) && phone.length() == 11){
            String start = phone.substring(0, 3);
            String end = phone.substring(7);
            phone = start+"****"+end;
            mPhoneTv.setText(phone);
        }

        // Null fields print as the text "null" through string concatenation.
        mReasonTv.setText("购买《"+item.productname+"》");
        mKBTv.setText(item.profitkb+"K币");
    }

    public Context getContext() {
        return mContext;
    }
}
