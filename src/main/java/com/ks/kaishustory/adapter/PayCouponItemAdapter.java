/*
 * Lists coupons for choosing one at payment, and marks the coupon whose user coupon id equals the
 * id given to the constructor. The last item in the data is drawn differently: only its price text
 * is shown, with no validity period and no check mark. The other rows show the price as "-N元" with
 * any decimal part cut off, plus a validity range when both dates are positive. innerItemListener,
 * attached by the host, animates a tapped row and passes its tagged coupon to
 * IClickCouponListenter.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.MyCouponItem;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PayCouponItemAdapter extends BaseQuickAdapter<MyCouponItem, BaseViewHolder> {

    private IClickCouponListenter mItemClickListener;
    private TextView couponTimeTv;
    private TextView couponPriceTv;
    /**
     * The selected coupon id, fixed at construction; rows whose getUsercouponid equals it show the
     * check mark.
     */
    private int tempId;
    private View checkV;

    public interface IClickCouponListenter {
        void itemClick(MyCouponItem item);
    }

    public PayCouponItemAdapter(Context context, int tempIndex, IClickCouponListenter clickCoupon) {
        super(R.layout.item_pay_coupon_list, null);
        mItemClickListener = clickCoupon;
        tempId = tempIndex;
    }


    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCouponItem item, int position) {
        couponTimeTv = helper.getView(R.id.pay_item_coupon_time_tv);
        couponPriceTv = helper.getView(R.id.pay_item_coupon_price_tv);
        checkV = helper.getView(R.id.pay_item_coupon_check_v);
        if (getData() == null || item == null)
            return;
        helper.itemView.setTag(item);
        List<MyCouponItem> data = getData();
        int size = data.size();
        // The last row is detected from the item's index in the data, found by indexOf, rather
        // than from the position argument.
        int index = data.indexOf(item);
        if (index == size - 1) {
            //最后一个
            couponPriceTv.setText(item.getCouponprice());
            // The last row shows the raw price string with no minus sign or 元 suffix. Its time and
            // check views are hidden but keep their space.
            couponTimeTv.setVisibility(View.INVISIBLE);
            checkV.setVisibility(View.INVISIBLE);
            return;
        }

        String couponprice = item.getCouponprice();
        if (TextUtils.isEmpty(couponprice)) {
            couponPriceTv.setText("-0元");
        } else {
            String cpuText = couponprice;
            // Cuts the price at the first dot without rounding: "12.50" becomes "-12元" and "5"
            // becomes "-5元".
            if (couponprice.contains(".")) {
                int endIndex = couponprice.indexOf(".");
                cpuText = couponprice.substring(0, endIndex);
            }
            couponPriceTv.setText("-" + cpuText + "元");
        }
        couponTimeTv.setVisibility(View.VISIBLE);
        long validitysdate = item.getValiditysdate();
        long validityedate = item.getValidityedate();
        // Both values are treated as epoch milliseconds. If either is not positive, the time text
        // is not set and keeps whatever the reused view last showed.
        if (validitysdate > 0 && validityedate > 0) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date startDate = new Date(validitysdate);
            Date endDate = new Date(validityedate);
            couponTimeTv.setText("有效期 " + simpleDateFormat.format(startDate) + "~" + simpleDateFormat.format(endDate));
        }

        if (tempId == item.getUsercouponid()) {
            checkV.setVisibility(View.VISIBLE);
        } else {
            checkV.setVisibility(View.INVISIBLE);
        }
    }

    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Scales the row up to 105% and back over 300 ms as tap feedback before the coupon is
            // passed on.
            ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1.0f).setDuration(300).start();
            ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1.0f).setDuration(300).start();
            MyCouponItem item = (MyCouponItem) view.getTag();
            if (item == null)
                return;

            if (mItemClickListener != null) {
                mItemClickListener.itemClick(item);
            }
        }
    };
}
