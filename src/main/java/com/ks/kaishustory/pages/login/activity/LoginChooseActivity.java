/*
 * Shows the login choice screen, where a user picks phone login, WeChat login or the service
 * agreement page. The static startActivity picks the screen class by distribution channel and
 * launches it; the base activity inflates the layout returned by getLayoutResId, and initView then
 * wires the three views to one shared click listener. Leaving through back posts a
 * LoginCancelEvent on the app bus, and each pause records an analytics point.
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

public class LoginChooseActivity extends KSAbstractActivity {
    private Button btnMobileLogin;
    private Button btnWeichatLogin;
    private LinearLayout linearLayout_protocol;
    /**
     * A single listener serves all three clickable views and branches on the view id; it is built
     * in the field initializer, so it already exists when initView attaches it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Any click arriving while CommonUtils.isFastClick() reports true is dropped, so no
            // event is recorded and no screen is opened.
            if (!CommonUtils.isFastClick()) {
                switch (v.getId()) {
                    case R.id.btn_moblie_login:
                        AnalysisBehaviorPointRecoder.login_phone();
                        CommonUtils.startActivity(LoginByPhoneActivity.class, LoginChooseActivity.this.context);
                        // This screen is finished after starting phone login, so returning from
                        // the phone screen does not land here again.
                        LoginChooseActivity.this.finish();
                        return;
                    case R.id.btn_weichat_login:
                        AnalysisBehaviorPointRecoder.login_wechat();
                        // Unlike phone login, the WeChat path leaves this activity open.
                        WechatLoginUtils.weChatLogin(LoginChooseActivity.this, null, false);
                        return;
                    case R.id.linearLayout_protocol:
                        // The agreement is a page bundled in the app's assets, opened in the
                        // shared web view screen under a fixed title.
                        CommonSimpleWebviewActivity.startActivity(LoginChooseActivity.this, "用户服务协议", "file:///android_asset/index.html");
                        return;
                    default:
                        return;
                }
            }
        }
    };

    public static void startActivity(Context activity) {
        Intent intent;
        // On the Huawei channel the Huawei-specific screen is launched instead, so callers should
        // use this method rather than building the intent themselves.
        if (ChannelUtils.isHuweiChanel()) {
            intent = new Intent(activity, LoginChooseActivityHuawei.class);
        } else {
            intent = new Intent(activity, LoginChooseActivity.class);
        }
        // NEW_TASK lets the caller pass a non-Activity Context, which Android requires for
        // starting an activity from such a context.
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
        // The "login shown" analytics point is recorded once per view setup, after all listeners
        // are attached.
        AnalysisBehaviorPointRecoder.loginshow();
    }

    public void onClick(View v) {
        // The back icon goes through onBackPressed, so it also posts the cancel event.
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        // The cancel event is posted after the base class handles back, whichever way back was
        // triggered.
        BusProvider.getInstance().post(new LoginCancelEvent());
    }

    protected void onPause() {
        // The "login back" point is recorded on every pause, including when phone login or WeChat
        // login takes over the screen.
        AnalysisBehaviorPointRecoder.loginback();
        super.onPause();
    }
}
