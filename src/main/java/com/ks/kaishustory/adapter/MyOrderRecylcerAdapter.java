/*
 * Binds each order to a list row and turns taps on that row into actions. A row shows the order
 * number, the first product's cover and name, the creation time, the paid price, any coupon saving
 * and a payment-state badge. convert stores the order bean as a tag on the row and on the pay,
 * status and logistics views, and innerItemListener reads those tags back, so a view whose tag is
 * null does nothing on tap. Cancelling goes through a confirmation dialog and then a signed
 * request; on success the order is removed from the adapter data. The notifyItemChangeBuyed
 * methods mark orders as paid by matching the first product's id and rebind those rows.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MyCouponItem;
import com.ks.kaishustory.bean.MyOrderBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.myaddress.ShippingLogisticsInfoActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.pages.xly.TrainingCampDetailActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.PayUiUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import okhttp3.Call;

public class MyOrderRecylcerAdapter extends BaseQuickAdapter<MyOrderBeanData.OrderBean, BaseViewHolder> {
    /**
     * These view fields are reassigned on every convert call, so they only point at the most
     * recently bound row; each row's state lives in its own views and their tags.
     */
    private TextView orderNumTv;
    private TextView orderWuliuTv;
    private TextView orderStuteTv;
    private SimpleDraweeView orderCoverIv;
    private TextView orderNameTv;
    private TextView orderTimeTv;
    private TextView orderPayTv;
    private TextView orderPriceTv;
    private TextView orderCouponTv;
    private TextView albumTagTv;

    public MyOrderRecylcerAdapter(Context context) {
        // Starts with no data and one row layout for every order. The context argument is not
        // stored; getContext returns the adapter's own mContext.
        super(R.layout.rrr_item_my_orderlist, null);
    }

    /**
     * Click handlers use this context to start screens, show dialogs and reach the clipboard. The
     * pay path casts it to Activity, so payment needs the adapter to run in an Activity.
     */
    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOrderBeanData.OrderBean item, int position) {
        orderNumTv = helper.getView(R.id.my_order_item_orderno_tv);
        orderWuliuTv = helper.getView(R.id.my_order_item_wuliu_tv);
        orderStuteTv = helper.getView(R.id.my_order_item_orderstu_tv);
        orderCoverIv = helper.getView(R.id.my_order_item_cover_iv);
        orderNameTv = helper.getView(R.id.my_order_item_name_tv);
        orderTimeTv = helper.getView(R.id.my_order_item_time_tv);
        orderPayTv = helper.getView(R.id.my_order_item_pay_tv);
        orderPriceTv = helper.getView(R.id.my_order_item_price_tv);
        orderCouponTv = helper.getView(R.id.my_order_item_coupon_tv);

        albumTagTv = helper.getView(R.id.tv_flag); //是否专辑

        if (item != null) {
            // The row tag carries the order so that onSimpleItemClick can read it back from the
            // tapped row view.
            helper.itemView.setTag(item);
            orderNumTv.setText("订单号:" + item.getOrderno());
            // The logistics link is shown only when the order has a pay order number, but its tag
            // is set in every case.
            if (TextUtils.isEmpty(item.getPayorderno())) {
                orderWuliuTv.setVisibility(View.GONE);
            } else {
                orderWuliuTv.setVisibility(View.VISIBLE);
            }
            helper.addOnClickListener(R.id.my_order_item_wuliu_tv);
            orderWuliuTv.setTag(item);

            List<CommonProductsBean> orderlist = item.getProducts();

            // Everything below depends on the first product. With a null or empty product list,
            // only the order number and the logistics link are bound.
            if (orderlist != null && !orderlist.isEmpty()) {
                CommonProductsBean order = orderlist.get(0);
                if (order != null) {
                    //获取封面
                    if (!TextUtils.isEmpty(order.getIconurl())) {
                        orderCoverIv.setImageURI(Uri.parse(order.getIconurl()));
                    }
                    orderNameTv.setText(order.getProductname());
                    orderTimeTv.setText(CommonUtils.longToTime(item.getCreatetime()));

                    // The price is shown only when it is positive. For example, 9.9 shows "¥9.9",
                    // while 0 hides the price view.
                    double price = item.getActualprice();
                    if (price > 0) {
                        orderPriceTv.setVisibility(View.VISIBLE);
                        orderPriceTv.setText("¥" + price);
                    } else {
                        orderPriceTv.setVisibility(View.GONE);
                    }

                    //优惠券
                    MyCouponItem userCoupon = item.getCoupon();
                    String couponPrice = userCoupon != null ? userCoupon.getCouponprice() : null;
                    if ((userCoupon == null) || TextUtils.isEmpty(couponPrice)) {
                        orderCouponTv.setVisibility(View.GONE);
                    } else {
                        orderCouponTv.setVisibility(View.VISIBLE);
                        // Decimals are cut, not rounded. For example, "5.50" becomes "5", so the
                        // text reads 已优惠5元.
                        if (couponPrice != null && couponPrice.contains(".")) {
                            couponPrice = couponPrice.substring(0, couponPrice.indexOf("."));
                        }
                        orderCouponTv.setText("已优惠" + couponPrice + "元");
                    }
                    //1 单个故事;3 专辑（播单）
                    int contentType = order.getContenttype();
                    if (contentType == 1 || contentType == 3 ) {
                        albumTagTv.setVisibility(View.GONE);
                    } else {
                        albumTagTv.setVisibility(View.GONE);
                    }
                    // These registrations send taps on the pay, status and order-number views to
                    // onItemChildClick.
                    helper.addOnClickListener(R.id.my_order_item_pay_tv);
                    helper.addOnClickListener(R.id.my_order_item_orderstu_tv);
                    helper.addOnClickListener(R.id.my_order_item_orderno_tv);

                    // For unpaid and timed-out orders the status view becomes a grey "cancel"
                    // button, and both views carry the order. The other states clear both tags, so
                    // taps on pay or status do nothing.
                    switch (item.getPaystatus()) {
                        case 1://未付款
                        case 5://支付超时
                            orderPayTv.setVisibility(View.VISIBLE);
                            orderStuteTv.setText("取消");
                            orderStuteTv.setBackgroundResource(R.drawable.rectangle_ccc_corner_bg);
                            orderStuteTv.setTextColor(Color.parseColor("#ffffff"));

                            orderPayTv.setTag(item);
                            orderStuteTv.setTag(item);
                            break;
                        case 2://已付款
                            orderPayTv.setVisibility(View.GONE);
                            orderStuteTv.setText("已付款");
                            orderStuteTv.setBackgroundDrawable(null);
                            orderStuteTv.setTextColor(Color.parseColor("#82CE6A"));
                            orderPayTv.setTag(null);
                            orderStuteTv.setTag(null);
                            break;
                        case 3://支付中
                            orderPayTv.setVisibility(View.GONE);
                            orderStuteTv.setText("交易中");
                            orderStuteTv.setBackgroundDrawable(null);
                            orderStuteTv.setTextColor(Color.parseColor("#999999"));
                            orderPayTv.setTag(null);
                            orderStuteTv.setTag(null);
                            break;
                        default:
                            orderStuteTv.setBackgroundDrawable(null);
                            orderPayTv.setTag(null);
                            orderStuteTv.setTag(null);
                            break;
                    }
                    return;
                }
            }
        }

    }


    /**
     * Handles taps on rows and their child views. Every branch reads the order from a view tag set
     * in convert, so it acts only on what was last bound to that view.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            //播放属性动画
            playAnim(view);
            MyOrderBeanData.OrderBean item = (MyOrderBeanData.OrderBean) view.getTag();
            if (item != null && item.getProducts() != null && !item.getProducts().isEmpty()) {
                CommonProductsBean order = item.getProducts().get(0);
                if (order != null) {
                    // Content type 11 opens the camp page by product id. Every other type opens
                    // the product detail page in bought mode, after alreadybuy is set to 1 on the
                    // shared bean.
                    if (order.getContenttype() == 11) { //训练营
                        TrainingCampDetailActivity.startActivity(getContext(), order.getProductid() + "");
                    } else {    //都跳到专辑页面
                        order.setAlreadybuy(1);
                        VipProductDetailActivity.startActivityOrderBuyed(getContext(), order, order.getIconurl(), "my-order");
                    }

                    // Two analytics events are logged: one with only product_id, and one built by
                    // getCommonPointJson with content_id, product_id and a fixed content_type.
                    JSONObject json = new JSONObject();
                    json.put("product_id", String.valueOf(order.getProductid()));
                    AnalysisBehaviorPointRecoder.my_buyed_click_goods(json.toString());
                    AnalysisBehaviorPointRecoder.my_order_click_goods(getCommonPointJson(String.valueOf(order.getContentid()),String.valueOf(order.getProductid())));
                }
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemChildClick(adapter, view, position);
            if (view.getId() == R.id.my_order_item_pay_tv) {//付款
                MyOrderBeanData.OrderBean order = (MyOrderBeanData.OrderBean) view.getTag();
                if (order != null) {
                    // The payment sheet opens first, then the analytics events are logged. The
                    // context must be an Activity for this cast to succeed.
                    PayUiUtils.paySelectSheet((Activity) getContext(), order);
                    List<CommonProductsBean> orderlist = order.getProducts();
                    if (orderlist != null && !orderlist.isEmpty()) {
                        CommonProductsBean pro = orderlist.get(0);
                        if (pro != null) {
                            JSONObject json = new JSONObject();
                            json.put("product_id", String.valueOf(pro.getProductid()));
                            AnalysisBehaviorPointRecoder.my_buyed_buy(json.toString());
                            AnalysisBehaviorPointRecoder.my_order_buy(getCommonPointJson(String.valueOf(pro.getContentid()),String.valueOf(pro.getProductid())));
                        }
                    }
                }
            } else if (view.getId() == R.id.my_order_item_orderstu_tv) {//取消订单
                // Only unpaid and timed-out orders have this tag set, so cancelling can only
                // happen in those two states.
                MyOrderBeanData.OrderBean order = (MyOrderBeanData.OrderBean) view.getTag();
                if (order != null) {
                    popCancelTip(order);
                }
            }else if(view.getId() == R.id.my_order_item_orderno_tv){
               // The copied text is the view's displayed text, which includes the prefix. For
               // example, order A100 is copied as "订单号:A100".
               ClipboardManager clipboard = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                TextView tv = (TextView)view;
                clipboard.setText(tv.getText().toString());
                ToastUtil.showMessage("订单号已复制到剪切板");
            }else if (view.getId()==R.id.my_order_item_wuliu_tv){  //物流信息
                MyOrderBeanData.OrderBean order = (MyOrderBeanData.OrderBean) view.getTag();
                if (order != null) {
                    List<CommonProductsBean> orderlist = order.getProducts();
                    if (orderlist != null && !orderlist.isEmpty()) {
                        CommonProductsBean pro = orderlist.get(0);
                        if (pro != null) {
                            // The logistics screen gets the express number, product id, campId and
                            // order id; the express number may be null or empty.
                            String expressnoId = order.getExpressno();
                            ShippingLogisticsInfoActivity.show(getContext(), expressnoId, pro.getProductid(), pro.campId, order.getOrderid());


                            JSONObject json = new JSONObject();
                            json.put("product_id", String.valueOf(pro.getProductid()));
                            AnalysisBehaviorPointRecoder.my_buyed_logistics(json.toString());
                            AnalysisBehaviorPointRecoder.my_order_logistics(getCommonPointJson(String.valueOf(pro.getContentid()),String.valueOf(pro.getProductid())));
                        }
                    }
                }
            }
        }
    };

    /**
     * Builds a Gson JSON string for analytics. For example, ("7","12") gives
     * {"content_id":"7","product_id":"12","content_type":"fmxly"}.
     */
    private String getCommonPointJson(String content_id,String product_id){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("content_id",content_id);
        jsonObject.addProperty("product_id",product_id);
        jsonObject.addProperty("content_type","fmxly");
        return  jsonObject.toString();
    }


    //x,y轴两个方向同时缩放
    private void playAnim(View v) {
        // Two separate animators start together so both axes pulse 1 → 1.05 → 1 over 300 ms and
        // read as a single bounce.
        @SuppressLint("ObjectAnimatorBinding") ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1f, 1.05f, 1f);
        scaleY.setDuration(300);
        scaleY.start();
        @SuppressLint("ObjectAnimatorBinding") ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1f, 1.05f, 1f);
        scaleX.setDuration(300);
        scaleX.start();
    }

    /**
     * Confirming dismisses the dialog, sends the cancel request and logs cancel events; declining
     * only dismisses. The events are logged on confirm whatever the request outcome.
     */
    private void popCancelTip(final MyOrderBeanData.OrderBean order) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("你真的要取消吗?");
        mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {//点击后
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
                cancelOrder(order);


                List<CommonProductsBean> orderlist = order.getProducts();
                if (orderlist != null && !orderlist.isEmpty()) {
                    CommonProductsBean pro = orderlist.get(0);
                    if (pro != null) {
                        JSONObject json = new JSONObject();
                        json.put("product_id", String.valueOf(pro.getProductid()));
                        AnalysisBehaviorPointRecoder.my_buyed_cancel(json.toString());
                        AnalysisBehaviorPointRecoder.my_order_cancel(getCommonPointJson(String.valueOf(pro.getContentid()),String.valueOf(pro.getProductid())));
                    }
                }
            }
        });
        mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {//点击后
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.show();
    }

    /**
     * 取消订单
     */
    private void cancelOrder(final MyOrderBeanData.OrderBean order) {
        // When no user is logged in, nothing is sent and no message is shown.
        if (!KaishuApplication.isLogined()) {
            return;
        }
        String userid = KaishuApplication.getMasterUser().getUserid();
        String orderNo = order.getOrderno();


        // The signature is the MD5 of user id, underscore and order number. For example, user "u1"
        // with order "A100" hashes "u1_A100".
        String sign = CommonUtils.md5(userid + "_" + orderNo);

        // With no coupon an empty string is sent; otherwise the user coupon id is sent as a
        // string.
        String coupon = "";
        MyCouponItem oCoupon = order.getCoupon();

        if (oCoupon != null) {
            coupon = oCoupon.getUsercouponid() + "";
        }

        HttpRequestHelper.cancelOrder(orderNo, coupon, sign, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showMessage("取消失败");
            }

            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                PublicUseBean publicUseBean = PublicUseBean.parse(response);
                if ((publicUseBean != null) && (publicUseBean.errcode == 0)) {
                    ToastUtil.showMessage("取消成功");
                    // The index is taken before removal, because indexOf returns -1 once the order
                    // is gone. The header count turns the data index into an adapter position; for
                    // example, data index 2 with one header gives position 3.
                    final int indexRemove = MyOrderRecylcerAdapter.this.getData().indexOf(order) + getHeaderLayoutCount();
                    MyOrderRecylcerAdapter.this.notifyItemRemoved(indexRemove);
                    MyOrderRecylcerAdapter.this.getData().remove(order);
                } else {
                    ToastUtil.showMessage("取消失败");
                }
                return publicUseBean;
            }
        });

    }


    /**
     * Scans the orders in order and stops at the first one whose first product id matches; it sets
     * paystatus to 2 and rebinds that row. An order with no products ends the scan at that point.
     */
    public void notifyItemChangeBuyed(int finalProductid){
        List<MyOrderBeanData.OrderBean> data = this.getData();
        if (data == null || data.isEmpty()) return;
        for (int i=0;i<data.size();i++) {
            MyOrderBeanData.OrderBean item  = data.get(i);
            List<CommonProductsBean> orderlist = item.getProducts();
            if(orderlist == null || orderlist.isEmpty()) return;
            if (finalProductid == orderlist.get(0).getProductid()) {
                item.setPaystatus(2);
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * A null list is ignored. Each id is handled by the int overload, so each id marks at most one
     * order.
     */
    public void notifyItemChangeBuyed(List<Integer> productIds){
        if(productIds == null) return;
        if(productIds.size() == 1) {
            notifyItemChangeBuyed(productIds.get(0).intValue());
            return;
        }
        for (int i=0;i<productIds.size();i++) {
            notifyItemChangeBuyed(productIds.get(i).intValue());
        }
    }
}
