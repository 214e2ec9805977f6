/*
 * A web fragment that loads the URL stored under "extra-url" in its arguments once its web view
 * exists. It relays page events to an optional IWebViewCallback after the base class has handled
 * them. Navigation helpers guard against a web view that has not been created yet, so callers such
 * as a back handler get false or a no-op instead. newInstance builds the argument bundle that
 * onWebViewCreated reads.
 */
package com.baidu.duer.smartmate.web.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.baidu.duer.libcore.util.ConsoleLogger;
import com.baidu.duer.smartmate.base.NotProguard;
import com.baidu.duer.smartmate.extension.IWebViewCallback;
import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.view.webview.BridgeWebView;

/**
 * 用于加载wen页面fragment.
 */
@NotProguard
public class WebViewFragment extends WebBaseFragment {
    private String url;
    private IWebViewCallback callback = null;


    public static WebViewFragment newInstance(final String url) {
        return newInstance(url, null);
    }

    /**
     * Client and device ids are added only when a device is given; the single-argument overload
     * passes none.
     */
    public static WebViewFragment newInstance(final String url, DuerDevice device) {
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("extra-url", url);
        if (null != device) {
            args.putString("extra-client-id", device.getClientId());
            args.putString("extra-device-id", device.getDeviceId());
        }
        ConsoleLogger.printInfo(WebViewFragment.class, "newInstance " + args.toString());
        webViewFragment.setArguments(args);
        return webViewFragment;
    }

    /**
     * Returns false while no web view exists, so a caller treats the page as having no history.
     */
    public boolean canGoBack() {
        if (getWebView() == null) {
            return false;
        }
        return getWebView().canGoBack();
    }

    public boolean canGoForward() {
        if (getWebView() == null) {
            return false;
        }
        return getWebView().canGoForward();
    }

    public void disableDefaultErrorPage(boolean disable) {
        this.disableDefaultErrorPage = disable;
    }

    public void disableDefaultOpenWebView(boolean disable) {
        this.disableDefaultOpenWebView = disable;
    }

    public void goBack() {
        if (getWebView() == null) {
            return;
        }
        getWebView().goBack();
    }

    public void goForward() {
        if (getWebView() == null) {
            return;
        }
        getWebView().goForward();
    }

    @Override
    public void onPageFinishedLis(WebView view, String url) {
        super.onPageFinishedLis(view, url);
        if (null != this.callback) {
            callback.onPageFinished(url);
        }
    }

    @Override
    public void onPageStartedLis(WebView view, String url, Bitmap favicon) {
        super.onPageStartedLis(view, url, favicon);
        if (null != this.callback) {
            callback.onPageStarted(url, favicon);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Failures whose URL contains "__bridge_loaded__" stay internal; an empty or null failing
        // URL is still reported. The callback receives URL, description and code in that order.
        if ((TextUtils.isEmpty(failingUrl) || !failingUrl.contains
                ("__bridge_loaded__")) && null != callback) {
            callback.onReceivedError(failingUrl, description, errorCode);
        }
    }

    /**
     * Forwards only; the base implementation is not called.
     */
    @Override
    public void onReceivedTitle(String title) {
        if (null != callback) {
            callback.onReceivedTitle(title);
        }
    }

    @Override
    protected void onWebViewCreated(BridgeWebView webView) {
        // Without arguments nothing loads and url stays null, which reload then passes on.
        Bundle arg = getArguments();
        if (arg == null) {
            return;
        }
        url = arg.getString("extra-url");
        loadUrl(url);
    }

    @Override
    protected void openWebView(String url) {
        super.openWebView(url);
        if (callback != null) {
            callback.onOpenWebView(url);
        }
    }

    /**
     * Loads the URL read at creation, not the page the user has navigated to since.
     */
    public void reload() {
        loadUrl(this.url);
    }

    /**
     * May be null; every forwarding path checks it before use.
     */
    public void setCallback(IWebViewCallback callback) {
        this.callback = callback;
    }
}
