/*
 * Login choice screen offering WeChat, phone and Huawei sign-in, plus a link to the user
 * agreement. initView binds every button to one shared click listener, which debounces taps and
 * then dispatches on the view id. The Huawei button is wired only when the build matches the
 * Huawei channel; otherwise it is hidden. Leaving through back posts a LoginCancelEvent on the
 * bus, and destroying the screen calls destroy on the Huawei login helper.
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
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.HuaweiAgentLoginUtils;
import com.ks.kaishustory.utils.WechatLoginUtils;

public class LoginChooseActivityHuawei extends KSAbstractActivity {

    private Button btnWeichatLogin; //微信登陆
    private Button btnMobileLogin; //手机登陆
    private LinearLayout linearLayout_protocol;
    private Button btn_huawei_login; //华为登陆

    /**
     * NEW_TASK lets callers start this screen from a non-activity Context such as an application
     * or service context.
     */
    public static void startActivity(Context context){
        Intent intent = new Intent(context, LoginChooseActivityHuawei.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login_choose_huawei;
    }

    @Override
    protected String getTitleName() {
        return "登录";
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        btnWeichatLogin = (Button) findViewById(R.id.btn_weichat_login);
        btnWeichatLogin.setOnClickListener(clickListener);
        btnMobileLogin = (Button) findViewById(R.id.btn_moblie_login);
        btnMobileLogin.setOnClickListener(clickListener);
        linearLayout_protocol = (LinearLayout) findViewById(R.id.linearLayout_protocol);
        linearLayout_protocol.setOnClickListener(clickListener);
        btn_huawei_login = (Button) findViewById(R.id.btn_huawei_login);
        // On other channels the Huawei button is removed from the layout with GONE and never gets
        // a listener, so its case below cannot fire there.
        if(HuaweiAgentLoginUtils.isMatchHuaweiChannel()){
            btn_huawei_login.setOnClickListener(clickListener);
        }else {
            btn_huawei_login.setVisibility(View.GONE);
        }

        // The show event is recorded each time the view is built, not on each resume.
        AnalysisBehaviorPointRecoder.loginshow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // Taps arriving too soon after the previous one are dropped, so a double tap cannot
            // start two logins or open two pages.
            if (CommonUtils.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.btn_weichat_login:
                    AnalysisBehaviorPointRecoder.login_wechat();
                    WechatLoginUtils.weChatLogin(LoginChooseActivityHuawei.this, null, false);
                    break;
                case R.id.btn_moblie_login:
                    AnalysisBehaviorPointRecoder.login_phone();
                    CommonUtils.startActivity(LoginByPhoneActivity.class, context);
                    // Only the phone path finishes this screen; WeChat and Huawei logins leave it
                    // in place under their flows.
                    finish();
                    break;
                case R.id.linearLayout_protocol:
                    // The agreement is a page bundled in the app assets, so it opens without
                    // network access.
                    CommonSimpleWebviewActivity.startActivity(LoginChooseActivityHuawei.this, "用户服务协议", "file:///android_asset/index.html");
                    break;
                case R.id.btn_huawei_login:
                    AnalysisBehaviorPointRecoder.login_wechat();
                    HuaweiAgentLoginUtils.hwLoginNew(LoginChooseActivityHuawei.this, false);
                    break;
            }
        }
    };

    @Override
    protected String getUmPageName() {
        return "登陆选择";
    }



    @Override
    public void onClick(View v) {
        // The toolbar back icon is routed through onBackPressed so it also posts the cancel event;
        // other ids fall through to the base handler.
        if(v.getId() == R.id.iv_back){
            onBackPressed();
        }else{
            super.onClick(v);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 传递点击取消事件
        BusProvider.getInstance().post(new LoginCancelEvent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HuaweiAgentLoginUtils.destroy();
    }

    @Override
    protected void onPause() {
        // This runs on every pause, including when the phone screen or the agreement page covers
        // this one, not only on back.
        AnalysisBehaviorPointRecoder.loginback();
        super.onPause();
    }
}
