/*
 * Page script calls onGetWebContentHeight on the WebView's own script thread. The height is posted
 * to the main looper and only then handed to the callback, so the callback may touch views. The
 * callback is wired in by MyWebViewClient's constructor.
 */
package com.ks.kaishustory.pages.vipproduct;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.ks.kaishustory.listner.WebViewHeightCallback;

/**
 * The object a description page's script sees as "mobile": the page reports its content height to it,
 * and it hands that height on, on the main thread, to the callback its web view client set.
 */
public class Mobile {

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until setCallback runs.
     */
    private WebViewHeightCallback callback;

    void setCallback(WebViewHeightCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void onGetWebContentHeight(final int height) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Read when the posted task runs, not when the report arrives, so a callback set
                // in between still receives the height.
                if (callback != null) {
                    callback.onWebViewHeihgt(height);
                }
            }
        });
    }
}
