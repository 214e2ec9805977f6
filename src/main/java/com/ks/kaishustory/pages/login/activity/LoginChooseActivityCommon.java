/*
 * Shows the login choice screen with phone login, WeChat login and a link to the service
 * agreement. The static startActivity opens the Huawei variant on that channel and this class
 * otherwise; the base activity inflates the shared choice layout, and initView binds all three
 * views to one click listener that routes by view id. Backing out, by key or by the back icon,
 * posts a LoginCancelEvent to the app bus, and each pause records an analytics point.
 */
package com.ks.kaishustory.pages.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.event.LoginCancelEvent;
import com.ks.kaishustory.pages.web.CommonSimpleWebviewActivity;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.WechatLoginUtils;

public class LoginChooseActivityCommon extends KSAbstractActivity {
    private Button btnMobileLogin;
    private Button btnWeichatLogin;
    private LinearLayout linearLayout_protocol;
    /**
     * One listener handles all three views; as a field initializer it is ready before initView
     * registers it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Clicks are ignored whenever CommonUtils.isFastClick() returns true, so a click in
            // that state records nothing and opens nothing.
            if (!CommonUtils.isFastClick()) {
                switch (v.getId()) {
                    case R.id.btn_moblie_login:
                        AnalysisBehaviorPointRecoder.login_phone();
                        CommonUtils.startActivity(LoginByPhoneActivity.class, LoginChooseActivityCommon.this.context);
                        // Finishing after launching phone login removes this chooser from the back
                        // stack for that path.
                        LoginChooseActivityCommon.this.finish();
                        return;
                    case R.id.btn_weichat_login:
                        AnalysisBehaviorPointRecoder.login_wechat();
                        // The WeChat path keeps this activity alive beneath whatever the WeChat
                        // login opens.
                        WechatLoginUtils.weChatLogin(LoginChooseActivityCommon.this, null, false);
                        return;
                    case R.id.linearLayout_protocol:
                        // The agreement text is a local asset page, shown in the common web view
                        // screen with a fixed title.
                        CommonSimpleWebviewActivity.startActivity(LoginChooseActivityCommon.this, "用户服务协议", "file:///android_asset/index.html");
                        return;
                    default:
                        return;
                }
            }
        }
    };

    public static void startActivity(Context activity) {
        Intent intent;
        // The Huawei channel gets its own screen class, so the channel decision lives only in this
        // launcher.
        if (ChannelUtils.isHuweiChanel()) {
            intent = new Intent(activity, LoginChooseActivityHuawei.class);
        } else {
            intent = new Intent(activity, LoginChooseActivityCommon.class);
        }
        // NEW_TASK is added because the Context may not be an Activity, and Android requires it
        // when starting from such a context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    protected boolean isFragmentContainer() {
        return false;
    }

    protected int getLayoutResId() {
        return R.layout.activity_login_choose;
    }

    protected String getTitleName() {
        return "登录";
    }

    protected String getUmPageName() {
        return "登陆选择";
    }

    protected boolean isSwipteBackEnable() {
        return true;
    }

    protected void initView(Bundle savedInstanceState) {
        this.btnWeichatLogin = (Button) findViewById(R.id.btn_weichat_login);
        this.btnWeichatLogin.setOnClickListener(this.clickListener);
        this.btnMobileLogin = (Button) findViewById(R.id.btn_moblie_login);
        this.btnMobileLogin.setOnClickListener(this.clickListener);
        this.linearLayout_protocol = (LinearLayout) findViewById(R.id.linearLayout_protocol);
        this.linearLayout_protocol.setOnClickListener(this.clickListener);
        // The "login shown" analytics point fires once per view setup, after the listeners are
        // bound.
        AnalysisBehaviorPointRecoder.loginshow();
    }

    public void onClick(View v) {
        // The back icon reuses onBackPressed, so it posts the cancel event just like the system
        // back key.
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        // Posting after the base class call means every exit through back announces the cancelled
        // login.
        BusProvider.getInstance().post(new LoginCancelEvent());
    }

    protected void onPause() {
        // This "login back" point fires on any pause, not only when the user leaves by back.
        AnalysisBehaviorPointRecoder.loginback();
        super.onPause();
    }
}
