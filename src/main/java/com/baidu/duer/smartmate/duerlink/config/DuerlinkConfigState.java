/*
 * Three progress values a set-up listener receives through onStateChanged.
 */
package com.baidu.duer.smartmate.duerlink.config;

/**
 * Steps of a speaker's Wi-Fi set-up, reported in this order.
 */
public enum DuerlinkConfigState {
    WIFI_CONFIGURED,
    CONNECTED_TO_TARGET_AP,
    FOUND_TARGET_DEVICE
}
