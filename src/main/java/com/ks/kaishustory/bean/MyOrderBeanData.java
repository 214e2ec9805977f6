/*
 * The orders lie in result.list; each OrderBean holds its numbers, time, price, coupon and
 * products as public fields with getters, and paystatus alone also has a setter, so a screen can
 * change an order's status in place.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's orders.
 */
public class MyOrderBeanData extends PublicUseBean<MyOrderBeanData> {

    public List<OrderBean> list;

    public static MyOrderBeanData parse(String json) {
        return BeanParseUtil.parse(json, MyOrderBeanData.class);
    }

    /**
     * One order: its numbers, the products bought, the price paid, the coupon used and its pay
     * status (1 unpaid, 2 paid, 3 paying, 5 payment timed out).
     */
    public static class OrderBean implements Serializable {
        public int orderid;
        public String orderno;
        public String payorderno;
        public String expressno;
        /**
         * Milliseconds as a long, like the coupon validity dates.
         */
        public long createtime;
        public double actualprice;
        public int paystatus;
        /**
         * The coupon used on this order, of the same type as the entries of the user's coupon
         * list.
         */
        public MyCouponItem coupon;
        public List<CommonProductsBean> products;

        public int getOrderid() {
            return orderid;
        }

        public String getOrderno() {
            return orderno;
        }

        public String getPayorderno() {
            return payorderno;
        }

        public String getExpressno() {
            return expressno;
        }

        public long getCreatetime() {
            return createtime;
        }

        public double getActualprice() {
            return actualprice;
        }

        public int getPaystatus() {
            return paystatus;
        }

        /**
         * The only setter here; it changes this object alone, with no new request, e.g. marking an
         * order shown as 1 (unpaid) as 2 (paid).
         */
        public void setPaystatus(int paystatus) {
            this.paystatus = paystatus;
        }

        public MyCouponItem getCoupon() {
            return coupon;
        }

        public List<CommonProductsBean> getProducts() {
            return products;
        }
    }
}
