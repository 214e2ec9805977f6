/*
 * Shows a shipment's tracking events as a vertical timeline, one row per event with its text and
 * time. Each row's look depends only on its position: the first row gets the active dot and darker
 * text, the connector above is hidden on the first row and the connector below on the last. The
 * host context is cast to ShippingLogisticsInfoActivity.
 */
package com.ks.kaishustory.adapter.myaddress;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.trainingcamp.MyLogisticsInfo;
import com.ks.kaishustory.pages.myaddress.ShippingLogisticsInfoActivity;
import com.ks.kaishustory.view.IconTextSpan;

public class ShippingLogisticsInfoAdapter extends BaseQuickAdapter<MyLogisticsInfo.DataBean, BaseViewHolder> {

    private IconTextSpan mDefaultIcon;

    public ShippingLogisticsInfoAdapter() {
        super(R.layout.item_logistics_info);
    }


    @Override
    protected void convert(BaseViewHolder helper, MyLogisticsInfo.DataBean item, int position) {
        //位置从0开始
        helper.setVisible(R.id.v_top,position > 0);
        // With three events, row 0 has no top line and row 2 no bottom line; a single event has
        // neither.
        helper.setVisible(R.id.v_bottom, position != getData().size() - 1);
        helper.setGone(R.id.iv_point_enable, position == 0);
        helper.setGone(R.id.iv_point_disable, position != 0);
        helper.setText(R.id.tv_logistics_info, item.context);
        helper.setText(R.id.tv_logistics_date, item.time);
        // Text colors are set only for the first row, the latest event; other rows keep the
        // layout's colors.
        if(position == 0) {
            //轨迹信息 日期 设置深颜色
            Context context = KaishuApplication.getContext();
            helper.setTextColor(R.id.tv_logistics_info, context.getResources().getColor(R.color.gray_4a4a4a));
            helper.setTextColor(R.id.tv_logistics_date, context.getResources().getColor(R.color.gray_4a4a4a));
        }
    }


    public BaseQuickAdapter.OnItemChildClickListener mOnItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            view.getId();
        }
    };


    private void onItemClick(View view, int position) {
        Object tag = view.getTag();
        if (tag != null) {
        }
    }

    private ShippingLogisticsInfoActivity getActivity() {
        return (ShippingLogisticsInfoActivity) mContext;
    }

}
