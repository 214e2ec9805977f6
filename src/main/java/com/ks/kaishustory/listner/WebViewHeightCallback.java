/*
 * One abstract method; every implementor must use this exact method-name spelling.
 */
package com.ks.kaishustory.listner;

/**
 * Reports the measured height of a web view's content, in CSS pixels.
 */
public interface WebViewHeightCallback {
    void onWebViewHeihgt(int webHeight);
}
