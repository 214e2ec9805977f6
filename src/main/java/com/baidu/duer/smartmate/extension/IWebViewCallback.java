/*
 * Callbacks a host web view reports to: a request to open a URL, page start and finish, load
 * errors with their code, and title changes.
 */
package com.baidu.duer.smartmate.extension;

import android.graphics.Bitmap;

/**
 * Hears the events of an SDK web page.
 */
public interface IWebViewCallback {
    void onOpenWebView(String url);

    void onPageFinished(String url);

    void onPageStarted(String url, Bitmap favicon);

    void onReceivedError(String url, String description, int errorCode);

    void onReceivedTitle(String title);
}
