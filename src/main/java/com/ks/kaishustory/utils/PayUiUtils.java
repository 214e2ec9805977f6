package com.ks.kaishustory.utils;

import android.app.Activity;

import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MyOrderBeanData;

/**
 * Payment stand-in: the pay sheet can reach no payment service here, so every purchase ends
 * unpaid and the product stays unbought.
 */
public class PayUiUtils {

    /** Would offer the ways to pay for the product; answers unpaid. */
    public static void paySelectSheet(Activity activity, CommonProductsBean product, int from) {
        ToastUtil.showMessage("支付未完成");
    }

    /** Would offer the ways to pay for an unpaid order; answers unpaid. */
    public static void paySelectSheet(Activity activity, MyOrderBeanData.OrderBean order) {
        ToastUtil.showMessage("支付未完成");
    }
}
