/*
 * Shows gift cards with their product name, price in 元 and a used/bought count. Each row is tagged
 * with its card, and the click listener uses that tag to log a detail event and open
 * GiftCardInfoActivity for the card's order.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.MyLipinKaBeanData;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.mylipin.GiftCardInfoActivity;
import com.ks.kaishustory.utils.CommonUtils;

public class MyLiPinKaRecylcerAdapter extends BaseQuickAdapter<MyLipinKaBeanData.LPCard, BaseViewHolder> {
    private TextView lipinka_name;
    private TextView lipinka_price;
    private TextView lipinka_state;
    private TextView lipinka_see;

    public MyLiPinKaRecylcerAdapter(Context context) {
        // The context argument is unused, and the list starts with null data.
        super(R.layout.rrr_item_my_lipinkalist, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyLipinKaBeanData.LPCard item, int position) {
        lipinka_name = holder.getView(R.id.lipinka_name);
        lipinka_price = holder.getView(R.id.lipinka_price);
        lipinka_state = holder.getView(R.id.lipinka_state);
        lipinka_see = holder.getView(R.id.lipinka_see);
        if (item == null){
            return;
        }

        //Tag设置ItemBean
        holder.itemView.setTag(item);

        lipinka_name.setText(item.getProductname());
        // The real price goes through CommonUtils.getEffectiveNum before 元 is appended.
        lipinka_price.setText(CommonUtils.getEffectiveNum(item.getRealityprice()) + "元");
        // Shows usecount over buyedcount after 已领取, so 3 used out of 5 bought reads "已领取3/5".
        lipinka_state.setText("已领取"+item.getUsecount()+"/"+item.getBuyedcount());

    }

    public Context getContext() {
        return mContext;
    }

    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
            //item放大动画
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view,"scaleY",1f,1.05f,1f).setDuration(300);
            scaleY.start();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view,"scaleX",1f,1.05f,1f).setDuration(300);
            scaleX.start();

            //取出传入的ItemBean,为空 return;
            MyLipinKaBeanData.LPCard item = (MyLipinKaBeanData.LPCard) view.getTag();
            if (item == null){
                return;
            }

            //礼品卡详情页
            JSONObject object = new JSONObject();
            object.put("product_name",item.getProductname());
            AnalysisBehaviorPointRecoder.my_gift_card_detail(object.toString());
            // The order id is passed as a string by concatenating it with an empty string.
            GiftCardInfoActivity.startActivityWithId(getContext(), item.getOrderid()+"");
        }
    };
}
