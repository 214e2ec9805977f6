/*
 * Fields bind by JSON name; kbcount is a double, while price is already text.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

/**
 * One K-coin recharge plan: how many coins for what price.
 */
public class ChargePlanItem implements Serializable {
    public int id;
    public double kbcount;
    public String price;
}
