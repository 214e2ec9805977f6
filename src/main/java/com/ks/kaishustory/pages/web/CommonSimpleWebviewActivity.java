/*
 * Loads the "url" extra into a web view under the "title" extra as its title. The static launcher
 * and the subclass both store those two keys, which initView and getTitleName read back.
 */
package com.ks.kaishustory.pages.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.utils.CommonUtils;

/**
 * A plain web page (agreements, help) under a title bar.
 */
public class CommonSimpleWebviewActivity extends KSAbstractActivity {

    public static void startActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, CommonSimpleWebviewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_common_simple_webview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        WebView webView = (WebView) findViewById(R.id.web_view);
        // Setting any WebViewClient keeps link navigation inside this web view instead of handing
        // it to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected String getTitleName() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected String getUmPageName() {
        return "网页";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
