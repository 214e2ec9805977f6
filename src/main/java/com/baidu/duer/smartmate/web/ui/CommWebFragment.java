/*
 * A web fragment that loads the URL under "extra-url" in its host activity's intent extras, not in
 * its own arguments. It pushes non-empty page titles straight into the title bar when hosted by
 * CommonWebActivity.
 */
package com.baidu.duer.smartmate.web.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.duer.view.webview.BridgeWebView;

public final class CommWebFragment extends WebViewFragment {
    @Override
    public void onReceivedTitle(String title) {
        if (!TextUtils.isEmpty(title) && getActivity() instanceof CommonWebActivity) {
            ((CommonWebActivity) getActivity()).setTitle(title);
        }
    }

    @Override
    protected void onWebViewCreated(BridgeWebView webView) {
        Bundle args = getActivity().getIntent().getExtras();
        if (args != null) {
            String url = args.getString("extra-url");
            if (url != null) {
                loadUrl(url);
            }
        }
    }
}
