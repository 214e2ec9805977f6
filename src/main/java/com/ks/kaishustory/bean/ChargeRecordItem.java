/*
 * Fields bind by JSON name; createtime is a long, paymoney is text, and paystatus and paytype stay
 * raw ints.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

/**
 * One K-coin recharge: time, amount, order number, pay status (1 unpaid, 2 done, 3 in progress)
 * and pay type (1 WeChat, 2 Alipay, 3 Apple).
 */
public class ChargeRecordItem implements Serializable {
    public long createtime;
    public String paymoney;
    public String orderno;
    public int paystatus;
    public int paytype;
}
