/*
 * After each page load, runs script that makes the page report its body scrollHeight through the
 * global named mobile, which is the Mobile bridge.
 */
package com.ks.kaishustory.pages.vipproduct;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ks.kaishustory.listner.WebViewHeightCallback;

/**
 * Once a description page has loaded, asks its script to report the content height to {@link Mobile},
 * which passes it to the given callback.
 */
public class MyWebViewClient extends WebViewClient {

    /**
     * Only hands the callback to mobile and keeps no reference of its own; the same Mobile must be
     * registered on the web view under the name mobile for the script below to reach it.
     */
    public MyWebViewClient(Mobile mobile, WebViewHeightCallback callback) {
        mobile.setCallback(callback);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs on every finished load, so the callback can receive a height more than once.
        view.loadUrl("javascript:mobile.onGetWebContentHeight(document.body.scrollHeight)");
    }
}
