/*
 * Shows charge records as a sectioned list. Header rows show the section's header text, and record
 * rows show the time, amount, order number, a status label and a payment-method icon. Each record
 * row is tagged with its ChargeRecordItem. The click listener plays a scale pulse and reads that
 * tag back.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.ChargeRecordItem;
import com.ks.kaishustory.bean.section.ChargeRecordSection;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.utils.CommonUtils;

public class MyChargeListAdapter extends BaseSectionQuickAdapter<ChargeRecordSection, BaseViewHolder> {
    private SimpleDraweeView seed_icon;
    private TextView tv_time;
    private TextView tv_count;
    private TextView tv_charge_state;
    private TextView tv_order_no;

    public MyChargeListAdapter() {
        // Two layouts are used, one for record rows and one for section heads, and the list starts
        // with null data.
        super(R.layout.rrr_item_charge_listitem, R.layout.charge_section_head, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, ChargeRecordSection item, int position) {
        // Sections with no record in t are left unbound.
        if (item.t == null){
            return;
        }

        tv_time = holder.getView(R.id.tv_time);
        tv_count = holder.getView(R.id.tv_count);
        tv_charge_state = holder.getView(R.id.tv_charge_state);
        tv_order_no = holder.getView(R.id.tv_order_no);
        seed_icon = holder.getView(R.id.seed_icon);

        //充值时间,内容显示
        tv_time.setText(CommonUtils.longToTime(item.t.createtime));
        tv_count.setText(item.t.paymoney);
        tv_order_no.setText("订单号："+item.t.orderno);

        // paystatus 2 shows "充值成功", 3 shows "充值中", 1 clears the label, and any other value shows
        // "未知状态". Setting the label in every branch keeps recycled rows from showing an old
        // status.
        if(item.t.paystatus == 2){
            tv_charge_state.setText("充值成功");
        }else if(item.t.paystatus == 1){
            tv_charge_state.setText("");
        }else if(item.t.paystatus == 3){
            tv_charge_state.setText("充值中");
        }else{
            tv_charge_state.setText("未知状态");
        }

        //充值方式图片显示
        if(item.t.paytype == 1){
            FrescoUtils.bindFrescoFromResource(seed_icon,R.drawable.round_wechat);
        }else if(item.t.paytype == 2){
            FrescoUtils.bindFrescoFromResource(seed_icon,R.drawable.round_ali);
        }else if(item.t.paytype == 3){
            FrescoUtils.bindFrescoFromResource(seed_icon,R.drawable.round_apple);
        }

        //Tag设置ItemBean
        holder.itemView.setTag(item.t);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, ChargeRecordSection item) {
        // Head rows only show the section's header string.
        helper.setText(R.id.header, item.header);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * After the 300 ms scale pulse, the tag is read as a ChargeRecordItem, and the method returns
     * whether or not it is null, with no other action.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
            //item放大动画
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view,"scaleY",1f,1.05f,1f).setDuration(300);
            scaleY.start();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view,"scaleX",1f,1.05f,1f).setDuration(300);
            scaleX.start();

            //取出传入的ItemBean,为空 return;
            ChargeRecordItem item = (ChargeRecordItem) view.getTag();
            if (item == null){
                return;
            }
            if (item == null){
                return;
            }
        }
    };
}
