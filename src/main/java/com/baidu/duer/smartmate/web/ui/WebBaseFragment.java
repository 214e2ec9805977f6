/*
 * Hosts a single BridgeWebView as the fragment's whole view and forwards page start, finish, error
 * and title events to overridable methods. The view is built fresh in onCreateView and handed to
 * onWebViewCreated for subclass set-up. It is destroyed in onDestroyView, so getWebView and
 * loadUrl only act between those two points. Two protected flags are read each time an event
 * fires, so a subclass can change them at any point.
 */
package com.baidu.duer.smartmate.web.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.duer.view.webview.BridgeWebView;

/**
 * A fragment showing one web page in a {@link BridgeWebView}. Page events reach the hooks below.
 * By default a link the page opens in a new window starts a new CommonWebActivity, and a failed load shows a
 * plain error page; subclasses can turn either off.
 */
public class WebBaseFragment extends Fragment {

    /**
     * Loaded with a null base URL whenever a load fails and the default error page is on.
     */
    private static final String ERROR_PAGE =
            "<html><body style=\"text-align:center;padding-top:40%\">网页加载失败</body></html>";

    protected boolean disableDefaultErrorPage = false;
    protected boolean disableDefaultOpenWebView = false;

    private BridgeWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        webView = new BridgeWebView(getActivity());
        // Each callback forwards to a fragment method, so subclasses override those methods rather
        // than the client. Setting another client on the view replaces this one and bypasses the
        // hooks.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                onPageStartedLis(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                onPageFinishedLis(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                WebBaseFragment.this.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                WebBaseFragment.this.onReceivedTitle(title);
            }

            /**
             * A link the page opens in a new window (target="_blank" or window.open).
             */
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // The URL of the new window is taken from the WebView's hit-test result. When that
                // gives no URL, nothing opens.
                WebView.HitTestResult result = view.getHitTestResult();
                if (result != null && !TextUtils.isEmpty(result.getExtra())) {
                    openWebView(result.getExtra());
                }
                // Returning false tells the WebView that no window was created, so resultMsg is
                // never sent and the current page stays as it is.
                return false;
            }
        });
        // Runs after both clients are set, so a subclass that replaces either one here overrides
        // these defaults.
        onWebViewCreated(webView);
        return webView;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // Clearing the field after destroying the view makes loadUrl and getWebView do
            // nothing, or return null, once the fragment's view is gone.
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    public BridgeWebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        // Empty URLs, and calls made while no view exists, are ignored.
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public void onPageStartedLis(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinishedLis(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The error page replaces whatever the failing view shows. A subclass that overrides this
        // method without calling super skips it.
        if (!disableDefaultErrorPage && view != null) {
            view.loadDataWithBaseURL(null, ERROR_PAGE, "text/html", "UTF-8", null);
        }
    }

    public void onReceivedTitle(String title) {
    }

    protected void onWebViewCreated(BridgeWebView webView) {
    }

    /**
     * Opens url in a new web page, unless that is turned off.
     */
    protected void openWebView(String url) {
        // Needs an attached activity; with none, or with opening turned off, the URL is dropped.
        if (!disableDefaultOpenWebView && getActivity() != null) {
            Intent intent = new Intent(getActivity(), CommonWebActivity.class);
            // The URL travels under the "extra-url" key, which the receiving activity must read
            // under the same key.
            intent.putExtra("extra-url", url);
            startActivity(intent);
        }
    }
}
