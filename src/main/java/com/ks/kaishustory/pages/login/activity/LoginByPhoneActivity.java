/*
 * Phone-and-SMS-code login screen. initView binds the views, sends the code button, login and
 * protocol clicks plus the other login views to one LoginByPhoneClickListener, and shows the login
 * view set that matches the channel. It also asks for the login tips, which fill the title,
 * subtitle and logo. The static accessors let the listeners, request calls and TimeCount reach
 * this activity's private views and state. Login ends in onLoginSuccess or in updateUserInfo, and
 * both close the loading dialog shown by login.
 */
package com.ks.kaishustory.pages.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.event.LoginOrOutEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;

import java.util.regex.Pattern;

/**
 * Log in with a phone number and an SMS code. Callers pass a from code telling where the login
 * was asked for (0 default, 1 comment, 2 download, 3 album like, 6 tag select).
 */
public class LoginByPhoneActivity extends KSAbstractActivity {

    /**
     * A number must be exactly 11 digits starting with 1; 10 digits or a leading 2 fail.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    private EditText etPhone;
    private EditText etCode;
    private TextView tvValidateCode;
    private TextView tvTitle;
    private TextView tvSubtitle;
    private SimpleDraweeView sdvLogo;
    /**
     * Starts true and changes only through setCodeSendable.
     */
    private boolean codeSendable = true;
    /**
     * Null until something calls setTimeCount.
     */
    private TimeCount timeCount;
    /**
     * Null until the first login attempt or setPhoneNumber, and isPhoneValid treats null as
     * invalid.
     */
    private String phoneNumber;

    public static void startActivity(Context context, int from) {
        Intent intent = new Intent(context, LoginByPhoneActivity.class);
        // The from code stays in the intent; nothing in this class reads it back.
        intent.putExtra("from", from);
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login_by_phone;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        tvValidateCode = (TextView) findViewById(R.id.tv_validate_code);
        tvTitle = (TextView) findViewById(R.id.tv_login_tips_title);
        tvSubtitle = (TextView) findViewById(R.id.tv_login_tips_subtitle);
        sdvLogo = (SimpleDraweeView) findViewById(R.id.sdv_login_tips_logo);

        etPhone.setCursorVisible(false);
        etPhone.addTextChangedListener(new PhoneCursorTextWatcher(this));
        findViewById(R.id.ll_login_root).setOnClickListener(new LoginHideKeyboardClickListener(this));
        findViewById(R.id.tv_skip).setOnClickListener(new LoginSkipClickListener(this));

        // One listener instance handles every one of these clicks.
        View.OnClickListener clicks = new LoginByPhoneClickListener(this);
        tvValidateCode.setOnClickListener(clicks);
        findViewById(R.id.tv_login).setOnClickListener(clicks);
        findViewById(R.id.linearLayout_protocol).setOnClickListener(clicks);
        boolean huawei = isHuaweiChannel(this);
        View huaweiLogin = findViewById(R.id.tv_huaweilogin);
        View wechatHuawei = findViewById(R.id.tv_weixinlogin_huawei_channel);
        View wechatNormal = findViewById(R.id.tv_weixinlogin_normal);
        // The channel check shows exactly one of the two alternative login view sets.
        huaweiLogin.setVisibility(huawei ? View.VISIBLE : View.GONE);
        wechatHuawei.setVisibility(huawei ? View.VISIBLE : View.GONE);
        wechatNormal.setVisibility(huawei ? View.GONE : View.VISIBLE);
        // Listeners are set on hidden views too; views that are GONE receive no clicks.
        huaweiLogin.setOnClickListener(clicks);
        wechatHuawei.setOnClickListener(clicks);
        wechatNormal.setOnClickListener(clicks);

        // The tip views are filled through the accessors once this request answers.
        HttpRequestHelper.getLoginTips(new LoginTipsRequestCall(this));
    }

    /** A first-time user is logged in and asked for the baby's sex and birthday. */
    void updateUserInfo(MasterUser user) {
        dismissLoadingDialog();
        // The user is stored as logged in before the event is posted, so subscribers already see
        // the logged-in state.
        KaishuApplication.setLogined(user, true);
        BusProvider.getInstance().post(new LoginOrOutEvent());
        Intent intent = new Intent(this, SexAndBirthdayPerfectActivity.class);
        // Marks the next screen as opened from the first-time flow.
        intent.putExtra("is_from_first_guide", true);
        startActivity(intent);
        // Finishing keeps back from returning to the login form.
        finish();
    }

    /**
     * Closes the dialog, tells subscribers about the login and leaves the screen; it does not
     * store the user here.
     */
    static void onLoginSuccess(LoginByPhoneActivity activity, MasterUser user) {
        activity.dismissLoadingDialog();
        ToastUtil.showMessage("登录成功");
        BusProvider.getInstance().post(new LoginOrOutEvent());
        activity.finish();
    }

    /** Sends the number and the code; a wrong number or an empty code goes no further than a toast. */
    static void login(LoginByPhoneActivity activity) {
        // The raw text is stored before checks, so phoneNumber holds the latest attempt even when
        // it fails them.
        setPhoneNumber(activity, activity.etPhone.getText().toString());
        String code = activity.etCode.getText().toString().trim();
        if (!isPhoneValid(activity)) {
            ToastUtil.showMessage("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showMessage("请输入验证码");
            return;
        }
        // The dialog stays up until the request call reaches onLoginSuccess or updateUserInfo.
        activity.showLoadingDialog();
        HttpRequestHelper.loginByPhone(activity.phoneNumber, code, new LoginByPhoneRequestCall(activity));
    }

    static boolean isPhoneValid(LoginByPhoneActivity activity) {
        // Surrounding spaces are trimmed only for this check.
        return activity.phoneNumber != null && PHONE.matcher(activity.phoneNumber.trim()).matches();
    }

    static boolean isHuaweiChannel(LoginByPhoneActivity activity) {
        return ChannelUtils.isHuweiChanel();
    }

    /**
     * The accessors below are the only way helper classes reach these private fields.
     */
    static EditText getPhoneEdit(LoginByPhoneActivity activity) {
        return activity.etPhone;
    }

    static EditText getCodeEdit(LoginByPhoneActivity activity) {
        return activity.etCode;
    }

    static TextView getCodeButton(LoginByPhoneActivity activity) {
        return activity.tvValidateCode;
    }

    static TextView getTitleView(LoginByPhoneActivity activity) {
        return activity.tvTitle;
    }

    static TextView getSubtitleView(LoginByPhoneActivity activity) {
        return activity.tvSubtitle;
    }

    static SimpleDraweeView getLogoView(LoginByPhoneActivity activity) {
        return activity.sdvLogo;
    }

    static void setCodeSendable(LoginByPhoneActivity activity, boolean sendable) {
        activity.codeSendable = sendable;
    }

    static boolean isCodeSendable(LoginByPhoneActivity activity) {
        return activity.codeSendable;
    }

    static TimeCount getTimeCount(LoginByPhoneActivity activity) {
        return activity.timeCount;
    }

    static void setTimeCount(LoginByPhoneActivity activity, TimeCount timeCount) {
        activity.timeCount = timeCount;
    }

    static void setPhoneNumber(LoginByPhoneActivity activity, String phone) {
        activity.phoneNumber = phone;
    }

    static String getPhoneNumber(LoginByPhoneActivity activity) {
        return activity.phoneNumber;
    }

    @Override
    protected String getTitleName() {
        return "手机号登录";
    }

    @Override
    protected String getUmPageName() {
        return "手机号登录";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
