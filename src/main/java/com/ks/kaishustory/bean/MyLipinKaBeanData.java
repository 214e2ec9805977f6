/*
 * Orders lie in result.list, the result being another MyLipinKaBeanData; each LPCard is a
 * serializable record with public fields and matching getters.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The gift cards the user bought to give away.
 */
public class MyLipinKaBeanData extends PublicUseBean<MyLipinKaBeanData> {

    public List<LPCard> list;

    public static MyLipinKaBeanData parse(String json) {
        return BeanParseUtil.parse(json, MyLipinKaBeanData.class);
    }

    /** One gift card order: the product, its price, how many were bought and how many claimed. */
    public static class LPCard implements Serializable {
        public int orderid;
        public String productname;
        /**
         * A double, so the price can carry fractions such as 9.9.
         */
        public double realityprice;
        public int buyedcount;
        /**
         * Claimed cards out of buyedcount, so the difference is still unclaimed, e.g. 5 bought and
         * 2 claimed leaves 3.
         */
        public int usecount;

        public int getOrderid() {
            return orderid;
        }

        public String getProductname() {
            return productname;
        }

        public double getRealityprice() {
            return realityprice;
        }

        public int getBuyedcount() {
            return buyedcount;
        }

        public int getUsecount() {
            return usecount;
        }
    }
}
