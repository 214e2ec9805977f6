/*
 * Configures a WebView for scripted pages right after construction. Both constructors run the same
 * set-up, so inflated views and views built in code behave alike.
 */
package com.baidu.duer.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The WebView of the SDK's pages, which are scripted: JavaScript, DOM storage and new windows are on.
 */
public class BridgeWebView extends WebView {

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Multiple-window support is what makes the WebView call WebChromeClient.onCreateWindow,
        // the hook WebBaseFragment uses to open links in a new activity.
        settings.setSupportMultipleWindows(true);
    }
}
