/*
 * Lists the user's coupons in one of two modes chosen when the adapter is built: usable coupons,
 * or ones that can no longer be used. convert fills in the title, the limits, the whole-number
 * price and the validity range, and unusable rows are greyed out with an optional used stamp. In
 * usable mode, the click listener uses the coupon's opentype to open the main tab page and a
 * product, tab or VIP page, and then posts FinishActivityEvent to close the coupon screen.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.CoponSkuData;
import com.ks.kaishustory.bean.MyCouponItem;
import com.ks.kaishustory.event.FinishActivityEvent;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.simple.AllVipProductActivity;
import com.ks.kaishustory.pages.vipproduct.VideoProductDetailActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.pages.xly.TrainingCampDetailActivity;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyCouponAdapter extends BaseQuickAdapter<MyCouponItem, BaseViewHolder> {
    /**
     * Set only in the constructor, so every row of one adapter is drawn and clicked in the same
     * mode. That is also why the grey text colour never needs to be reset.
     */
    private boolean isCanUseType;   //根据此参数,true: 可用优惠券  false: 不可用优惠券

    private ImageView couponeUsedIv;
    private TextView couponNameTv;
    private TextView couponXianzhiTv;
    private TextView couponTimeTv;
    private TextView couponPriceTagTv;
    private TextView couponPriceTv;

    public MyCouponAdapter(Context context, boolean isCanUseType) {
        // The context argument is not stored here. getContext returns the parent's mContext.
        super(R.layout.item_coupon_list, null);
        this.isCanUseType = isCanUseType;
    }

    @Override
    protected void convert(BaseViewHolder holder, MyCouponItem item, int position) {

        // The views are looked up before the null check, so the fields are updated even for a null
        // item.
        couponeUsedIv = holder.getView(R.id.item_coupon_uesd_iv);
        couponNameTv = holder.getView(R.id.item_coupon_name_tv);
        couponXianzhiTv = holder.getView(R.id.item_coupon_xianzhi_tv);
        couponTimeTv = holder.getView(R.id.item_coupon_time_tv);
        couponPriceTagTv = holder.getView(R.id.item_coupon_price_tag_tv);
        couponPriceTv = holder.getView(R.id.item_coupon_price_tv);
        if(item == null){
            return;
        }

        holder.itemView.setTag(item);

        if(isCanUseType){           //可用优惠券
            couponeUsedIv.setVisibility(View.GONE);
        }else{
            // In unusable mode, the used stamp shows only when couponstatus is exactly "1".
            if("1".equals(item.getCouponstatus())){
                couponeUsedIv.setVisibility(View.VISIBLE);
            }else{
                couponeUsedIv.setVisibility(View.GONE);
            }

            couponNameTv.setTextColor(Color.parseColor("#999999"));
            couponXianzhiTv.setTextColor(Color.parseColor("#999999"));
            couponTimeTv.setTextColor(Color.parseColor("#999999"));
            couponPriceTagTv.setTextColor(Color.parseColor("#999999"));
            couponPriceTv.setTextColor(Color.parseColor("#999999"));
        }

        //优惠券标题
        couponNameTv.setText(item.getCoupontitle());
        //使用限制
        couponXianzhiTv.setText(item.getRestrictdesc());

        String couponPrce = item.getCouponprice();
        // An empty or null price shows "0".
        if(TextUtils.isEmpty(couponPrce)){
            couponPriceTv.setText("0");
        }else{
            //只显示整数部分
            if (couponPrce!=null && couponPrce.contains(".")){
                // Cuts the price at the first dot, so "10.50" becomes "10".
                couponPrce = couponPrce.substring(0, couponPrce.indexOf("."));
            }
            couponPriceTv.setText(couponPrce);
        }

        //yyyy-MM-dd
        long startDate = item.getValiditysdate();
        long endDate = item.getValidityedate();
        // The range is shown only when both times are positive. Otherwise the time text is not set
        // and a recycled row keeps its earlier text.
        if(startDate>0 && endDate>0) {
            // The millisecond values are formatted in the device's default time zone, as start~end
            // after the 有效期 prefix.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date startDate_date = new Date(startDate);
            Date endDate_date = new Date(endDate);
            String startDate_date_str = formatter.format(startDate_date);
            String endDate_date_str = formatter.format(endDate_date);

            couponTimeTv.setText("有效期 " + startDate_date_str + "~" + endDate_date_str);
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Clicks do nothing in unusable mode or when the tag is missing, and no animation plays
     * either. opentype values other than the three handled here also end after the animation.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int pos) {
            MyCouponItem item = (MyCouponItem) view.getTag();
            //不是"可用优惠券"界面状态,直接返回
            if(!isCanUseType || item == null){
                return;
            }

            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05f, 1f).setDuration(300);
            scaleY.start();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.05f, 1f).setDuration(300);
            scaleX.start();

            String opentype = item.getOpentype();
            //开启类型: sku, mama, vip
            if("sku".equals(opentype)){
                CoponSkuData skuBean = item.getSku();
                // A sku coupon without a product name stops here, before any page is opened or the
                // event is posted.
                if(skuBean == null || TextUtils.isEmpty(skuBean.getProductName())){
                    return;
                }
                //首先返回Main页
                MainTabActivity.startActivity(getContext(),0);
                if(skuBean.getProductType() == 11){         //11是体验营，根据id查详情
                    //体验营
                    TrainingCampDetailActivity.startActivity(getContext(), ""+skuBean.getProductId());
                }else {               //单专辑
                    // A minimal CommonProductsBean with only id, name and content type is built
                    // for the detail pages.
                    CommonProductsBean productsBean = new CommonProductsBean();
                    productsBean.setProductid(skuBean.getProductId());
                    productsBean.setProductname(skuBean.getProductName());
                    productsBean.setContenttype(skuBean.getProductType());

                    // Product type 13 opens the video detail page, and any other type except 11
                    // opens the VIP detail page. Both pass "my-coupon" as the last argument.
                    if(skuBean.getProductType() == 13) {
                        VideoProductDetailActivity.startActivity(getContext(), productsBean, null, "my-coupon");
                    }else{
                        VipProductDetailActivity.startActivity(getContext(), productsBean, null, "my-coupon");
                    }
                }

                //关闭"选择优惠券界面"
                BusProvider.getInstance().post(new FinishActivityEvent());

            } else if ("mama".equals(opentype)) {
                //转到Main页第2个tab
                MainTabActivity.startActivity(getContext(),2);

                //关闭"选择优惠券界面"
                BusProvider.getInstance().post(new FinishActivityEvent());

            } else if ("vip".equals(opentype)) {
                //首先返回Main页
                MainTabActivity.startActivity(getContext(),0);
                //转到vip选择界面
                CommonUtils.startActivity(AllVipProductActivity.class,getContext());

                //关闭"选择优惠券界面"
                BusProvider.getInstance().post(new FinishActivityEvent());
            }
        }
    };
}
