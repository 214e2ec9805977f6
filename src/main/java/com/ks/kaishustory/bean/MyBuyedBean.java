/*
 * The result is a MyBuyedResultData page, whose list holds the bought items.
 */
package com.ks.kaishustory.bean;

/** Answer of the bought list; also kept whole in the cache of its tab. */
public class MyBuyedBean extends PublicUseBean<MyBuyedResultData> {

    public static MyBuyedBean parse(String json) {
        return BeanParseUtil.parse(json, MyBuyedBean.class);
    }
}
