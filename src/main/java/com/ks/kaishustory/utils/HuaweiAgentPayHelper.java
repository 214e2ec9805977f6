/*
 * Offers a dismiss call that has nothing to close, so it does nothing.
 */
package com.ks.kaishustory.utils;

/**
 * Huawei payment (plain stand-in: payment answers unpaid, no dialog stays open).
 */
public class HuaweiAgentPayHelper {

    public static void dismissHuaweiPay() {
    }
}
