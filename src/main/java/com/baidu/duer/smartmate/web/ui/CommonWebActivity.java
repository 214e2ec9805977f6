/*
 * Hosts one web fragment in a screen with a title bar. onCreate inflates the layout, binds the
 * bar's views through ViewHolder, picks the fragment type from the "intent-fragment-type" extra,
 * hands the fragment all intent extras as arguments, and installs it in the common container. Page
 * titles come back through the fragment callback into setTitle. The back icon and back text share
 * onBackPressed, which walks web history before leaving, while the close button finishes at once.
 */
package com.baidu.duer.smartmate.web.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.duer.sdk.R;
import com.baidu.duer.smartmate.extension.IWebViewCallback;
import com.baidu.duer.smartmate.extension.ui.BroadlinkWebFragment;

/**
 * 通用webActivity，用于展示链接.
 */

public final class CommonWebActivity extends FragmentActivity {
    ViewHolder viewHolder = null;
    WebViewFragment webViewFragment = null;

    /**
     * Chooses by comparing the label with the fully qualified class name of BroadlinkWebFragment.
     * Any other label, null included, yields a plain WebViewFragment, because equals is called on
     * the non-null name.
     */
    private WebViewFragment createFragment(String lable) {
        if (BroadlinkWebFragment.class.getName().equals(lable)) {
            return new BroadlinkWebFragment();
        }
        return new WebViewFragment();
    }

    /**
     * Steps back in web history while the fragment reports there is any; only with no history left
     * does it leave. Before onCreate assigns the fragment, presses do nothing.
     */
    @Override
    public void onBackPressed() {
        if (webViewFragment != null) {
            if (!webViewFragment.canGoBack()) {
                super.onBackPressed();
                finish();
            } else {
                webViewFragment.goBack();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.du_layout_comm_web);
        viewHolder = new ViewHolder(this);
        String lable = getIntent().getStringExtra("intent-fragment-type");
        webViewFragment = createFragment(lable);
        // Passing the whole extras bundle is what lets WebViewFragment find "extra-url" when its
        // web view is created.
        webViewFragment.setArguments(getIntent().getExtras());
        //设置标题栏
        webViewFragment.setCallback(new IWebViewCallback() {

            @Override
            public void onOpenWebView(String url) {

            }

            @Override
            public void onPageFinished(String url) {

            }

            @Override
            public void onPageStarted(String url, Bitmap favicon) {

            }

            @Override
            public void onReceivedError(String url, String description, int errorCode) {

            }

            @Override
            public void onReceivedTitle(String title) {
                // Routes each page title into the bar; the title is not checked for emptiness
                // here.
                setTitle(title);
            }
        });
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.common_layout, webViewFragment);
        // The state-loss variant does not throw if the activity state was already saved.
        transaction.commitAllowingStateLoss();
        transaction.show(webViewFragment);
        viewHolder.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        viewHolder.leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Closing ignores web history, unlike the two back controls.
        viewHolder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Needs onCreate to have built viewHolder first.
     */
    protected void setTitle(String title) {
        viewHolder.titleText.setText(title);
    }

    /**
     * Finds views in the activity's content view, so it must be built after setContentView. It
     * also forces the back icon, back text and close button visible.
     */
    public static class ViewHolder {
        public RelativeLayout leftContainer;
        public ImageView leftButton;
        private TextView leftText;
        public TextView closeButton;
        public RelativeLayout titleContainer;
        public TextView titleText;
        public RelativeLayout titleBarLayout;
        public LinearLayout commonLayout;

        public ViewHolder(Activity v) {
            leftButton = (ImageView) v.findViewById(R.id.TitleBar1_Left);
            leftText = (TextView) v.findViewById(R.id.TitleBar1_Text_Left);
            closeButton = (TextView) v.findViewById(R.id.TitleBar1_Text_Close);
            leftContainer = (RelativeLayout) v.findViewById(R.id.TitleBar1_Left_Parent);
            titleText = (TextView) v.findViewById(R.id.TitleBar1_Title);
            titleContainer = (RelativeLayout) v.findViewById(R.id.TitleBar1_TitleParent);
            titleBarLayout = (RelativeLayout) v.findViewById(R.id.title_bar_layout);
            commonLayout = (LinearLayout) v.findViewById(R.id.common_layout);
            leftButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            leftText.setVisibility(View.VISIBLE);
        }
    }
}
