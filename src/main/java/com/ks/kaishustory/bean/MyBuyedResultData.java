/*
 * A serializable page holding the bought items behind a getter and a setter; it is the result type
 * of MyBuyedBean.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

/** One page of the bought products. */
public class MyBuyedResultData implements Serializable {

    private List<MyBuyedItem> list;

    public List<MyBuyedItem> getList() { return list; }
    public void setList(List<MyBuyedItem> list) { this.list = list; }
}
