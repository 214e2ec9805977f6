/*
 * Shows a list of receive records, binding each LingquRecordBean row to the receiver's nickname
 * and to its receive time (formatted without the hour) followed by the "领取" label.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.LingquRecordBean;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.utils.CommonUtils;

import java.util.List;

public class MyLingquRecordAdapter extends BaseQuickAdapter<LingquRecordBean, BaseViewHolder> {

    public MyLingquRecordAdapter(Context context) {
        // No initial list is passed here, so rows come from data set on the adapter later; the
        // context argument is not passed on.
        super(R.layout.rrr_item_my_lingqurecordlist, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LingquRecordBean lingquRecordBean, final int position) {

        TextView tv_names = helper.getView(R.id.tv_names);
        TextView tv_lingqutimes = helper.getView(R.id.tv_lingqutimes);
        // The views are looked up before this check, so a null bean leaves a recycled row showing
        // the text it had before.
        if (lingquRecordBean == null) return;
        // The bean is stored as the row's tag so click handlers can get it back from the view.
        helper.itemView.setTag(lingquRecordBean);
        tv_names.setText(lingquRecordBean.receivenickname);
        // receivetime is a long timestamp; the formatted date gets the label appended after a
        // space.
        tv_lingqutimes.setText(CommonUtils.longToTimeNotHour(lingquRecordBean.receivetime) + " 领取");
    }

    public Context getContext() {
        return mContext;
    }

    public void notifyItemChangeBuyed(int position) {
        final List<LingquRecordBean> data = getData();
        if (null == data || data.isEmpty()) return;

    }


    /**
     * Hands each position to the single-position overload in list order. A null list is ignored,
     * and an empty list makes no calls.
     */
    public void notifyItemChangeBuyed(List<Integer> positionList) {
        if (null == positionList) return;
        if (positionList.size() == 1) {
            notifyItemChangeBuyed(positionList.get(0));
        } else {

            for (int i = 0; i < positionList.size(); i++) {
                notifyItemChangeBuyed(positionList.get(i));
            }
        }
    }

    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {


        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemChildClick(adapter, view, position);

            if (view.getId() == R.id.tv_more_lingqu) {
            }
        }


    };


}
