/*
 * Both entry points build the same sheet through paySheet. For a product, the sheet opens at the
 * full price with an empty coupon list and then fetches the user's coupons; for an order, it shows
 * the order's product names and actual price with no coupons. CouponChoice is both the adapter's
 * click listener and the place where the amount to pay is worked out, and each pick rebuilds the
 * adapter with the picked coupon marked. The coupon request fills the same list object the picker
 * already holds and then calls itemClick(null) to redraw. The pay button only shows a toast and
 * closes the sheet.
 */
package com.ks.kaishustory.utils;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.PayCouponItemAdapter;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MyCouponBeanData;
import com.ks.kaishustory.bean.MyCouponItem;
import com.ks.kaishustory.bean.MyOrderBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

/**
 * Payment stand-in: the pay sheet can reach no payment service here, so every purchase ends
 * unpaid and the product or order stays unpaid. The sheet still shows what would be paid: a
 * product's price, less the coupon picked from the user's usable ones (the last row takes none), or
 * an order's products and amount.
 */
public class PayUiUtils {

    /** Text of the coupon list's last row, which picks no coupon. */
    public static final String NO_COUPON = "不使用优惠券";

    /** Shows the product's pay sheet with its coupon choice; the payment answers unpaid. */
    public static void paySelectSheet(Activity activity, CommonProductsBean product, int from) {
        // The list starts empty and goes to the sheet first, so the sheet opens at once; the
        // response later adds to this same list.
        final List<MyCouponItem> choice = new ArrayList<>();
        final CouponChoice picker = paySheet(activity, product.getProductname(), product.getRealityprice(), choice);
        HttpRequestHelper.getMyCouponList(1, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                MyCouponBeanData data = MyCouponBeanData.parse(response);
                // On a failed or empty answer the list stays empty and the full price stays shown.
                // The no-coupon row is added after the real coupons, so it is always the last row.
                if (data != null && data.errcode == 0 && data.result != null && data.result.list != null) {
                    choice.addAll(data.result.list);
                    MyCouponItem none = new MyCouponItem();
                    none.couponprice = NO_COUPON;
                    choice.add(none);
                    // Redrawing with no pick resets the price to full and shows the new rows.
                    picker.itemClick(null);
                }
                return data;
            }
        });
    }

    /** Shows the pay sheet of this name and amount, its coupon list from choice; the pay button ends unpaid. */
    private static CouponChoice paySheet(Activity activity, String name, double amount, List<MyCouponItem> choice) {
        final Dialog sheet = new Dialog(activity);
        sheet.setContentView(R.layout.dialog_pay_sheet);
        ((TextView) sheet.findViewById(R.id.pay_sheet_name_tv)).setText(name);
        TextView price = (TextView) sheet.findViewById(R.id.pay_sheet_price_tv);
        RecyclerView coupons = (RecyclerView) sheet.findViewById(R.id.pay_sheet_coupon_recycler_view);
        coupons.setLayoutManager(new LinearLayoutManager(activity));
        CouponChoice picker = new CouponChoice(activity, coupons, price, amount, choice);
        // This first draw, before the sheet shows, gives the full price and an empty list.
        picker.itemClick(null);
        sheet.findViewById(R.id.pay_sheet_pay_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showMessage("支付未完成");
                sheet.dismiss();
            }
        });
        sheet.show();
        return picker;
    }

    /** The coupon list of a pay sheet: a pick moves the check mark and sets the amount to pay. */
    private static class CouponChoice implements PayCouponItemAdapter.IClickCouponListenter {
        private final Activity activity;
        private final RecyclerView list;
        private final TextView price;
        private final double fullPrice;
        private final List<MyCouponItem> coupons;
        /**
         * The adapter is replaced on each pick. It is kept so its touch listener can be removed
         * before the new one is added; otherwise every pick would stack another listener on the
         * list.
         */
        private PayCouponItemAdapter adapter;

        CouponChoice(Activity activity, RecyclerView list, TextView price, double fullPrice, List<MyCouponItem> coupons) {
            this.activity = activity;
            this.list = list;
            this.price = price;
            this.fullPrice = fullPrice;
            this.coupons = coupons;
        }

        @Override
        public void itemClick(MyCouponItem item) {
            double pay = fullPrice;
            // The no-coupon row is recognised by its text, so every other row's couponprice must
            // parse as a number. A price of 99 with a coupon of "20" gives 79; a coupon of "120"
            // is held at 0.
            if (item != null && !NO_COUPON.equals(item.getCouponprice())) {
                pay = Math.max(0, fullPrice - Double.parseDouble(item.getCouponprice()));
            }
            // Whole amounts show with no decimals and others with two: 79 shows as "实付 ¥79" and
            // 79.5 as "实付 ¥79.50".
            price.setText("实付 ¥" + (pay == (long) pay ? String.valueOf((long) pay) : String.format("%.2f", pay)));
            if (adapter != null) {
                list.removeOnItemTouchListener(adapter.innerItemListener);
            }
            // The adapter is given the picked row's user coupon id to mark; with no pick it gets
            // 0.
            adapter = new PayCouponItemAdapter(activity, item == null ? 0 : item.getUsercouponid(), this);
            list.setAdapter(adapter);
            list.addOnItemTouchListener(adapter.innerItemListener);
            // The adapter gets a copy, so it does not hold the shared list that the request
            // callback adds to.
            adapter.setNewData(new ArrayList<>(coupons));
        }
    }

    /** Shows the pay sheet of an unpaid order: its products and the amount it asks (its coupon already taken off). */
    public static void paySelectSheet(Activity activity, MyOrderBeanData.OrderBean order) {
        StringBuilder names = new StringBuilder();
        if (order.getProducts() != null) {
            for (CommonProductsBean product : order.getProducts()) {
                // Products A and B give the name "A、B"; an order with no products gives an empty
                // name.
                if (names.length() > 0) names.append("、");
                names.append(product.getProductname());
            }
        }
        // An empty coupon list means no rows to pick from, so the amount stays the order's actual
        // price.
        paySheet(activity, names.toString(), order.getActualprice(), new ArrayList<MyCouponItem>());
    }
}
