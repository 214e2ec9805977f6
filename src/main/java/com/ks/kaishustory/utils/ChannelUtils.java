/*
 * Holds the build's channel name as a constant and tells whether it is "huawei".
 */
package com.ks.kaishustory.utils;

/**
 * The channel this build is published through.
 */
public class ChannelUtils {

    public static final String CHANNEL = "kaishu";

    public static boolean isHuweiChanel() {
        return "huawei".equals(CHANNEL);
    }
}
