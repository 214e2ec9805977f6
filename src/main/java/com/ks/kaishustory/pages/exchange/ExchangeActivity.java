/*
 * Lets the user redeem a code, either typed or scanned, and on success hands the server's parsed
 * reply to the success page. Each edit runs afterTextChanged, which restyles the input and enables
 * the redeem button only when the text has 16 non-space characters. A tap on that button runs
 * exchangeUser, which checks again for digits only and sends the code. Scanning opens a scanner
 * for a result. onActivityResult takes the last path segment of an accepted link, turns it into
 * decimal with decodeSaoCode, groups it in fours with getSpaceText and writes it into the input,
 * which in turn runs the text watcher.
 */
package com.ks.kaishustory.pages.exchange;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.ExchangeBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.pages.simple.ScanQRCodeActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.ToastUtil;
import com.kszhy.http.okhttp.request.RequestCall;

import java.math.BigInteger;

import okhttp3.Call;

/**
 * The base class supplies the click listener interface and a base onClick, so the views below can
 * register this activity directly.
 */
public class ExchangeActivity extends BaseCommonAudioColumnActivity implements TextWatcher {

    private EditText mInputEdit;
    private TextView mDuihuanBtn;
    private TextView mTipTv;
    private RelativeLayout mSaoYiSaoLayout;

    /**
     * Shared by the scan launch in onClick and the check in onActivityResult; results for any
     * other request code are passed to the base class only.
     */
    private final int REQUEST_CODE = 112;

    @Override
    protected String getTitleName() {
        return "兑换码";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_exchange_layout;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getUmPageName() {
        return "兑换码";
    }

    @Override
    protected int marginBottom(String umPageName) {
        return -1;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.exchange_code_show();
        mInputEdit = findViewById(R.id.exchange_input_edit);
        // The activity is its own TextWatcher, so every edit goes through afterTextChanged,
        // including the grouped text written after a scan.
        mInputEdit.addTextChangedListener(this);

        mDuihuanBtn = findViewById(R.id.exchange_duihuan_btn);
        mDuihuanBtn.setOnClickListener(this);

        mTipTv = findViewById(R.id.exchange_tip_tv);

        mSaoYiSaoLayout = findViewById(R.id.exchange_saoyisao_layout);
        mSaoYiSaoLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.exchange_duihuan_btn:
                exchangeUser();
                break;
            case R.id.exchange_saoyisao_layout:
                // Stays disabled until onActivityResult turns it back on, so a second tap cannot
                // open another scanner while one is pending.
                mSaoYiSaoLayout.setClickable(false);
                AnalysisBehaviorPointRecoder.exchange_code_scan();
                Intent intent = new Intent(this, ScanQRCodeActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }
    }

    private void exchangeUser() {
        String exText = mInputEdit.getText().toString();
        // Empty input does nothing at all, not even a tip.
        if (!TextUtils.isEmpty(exText)) {
            // Whitespace is stripped first, so the grouped form written after a scan, such as
            // "1234 5678 9012 3456", becomes the 16 digits that are sent.
            String tmpExText = exText.trim().replaceAll("\\s+", "");
            // Anything shorter than 16 characters or containing a non-digit shows the tip and
            // sends no request; longer all-digit strings pass this check.
            if (!(tmpExText.length() >= 16 && tmpExText.matches("^\\d+$"))) {
                mTipTv.setVisibility(View.VISIBLE);
                mTipTv.setText("兑换码输入有误，请你输入16位纯数字兑换码");
                return;
            }
            AnalysisBehaviorPointRecoder.exchange_code_exchange(tmpExText);
            HttpRequestHelper.scanCodeExchange(tmpExText, new StringCallbackRequestCall() {
                @Override
                public PublicUseBean onResponse(RequestCall call, String response, int id) {
                    ExchangeBean exchangeBean = ExchangeBean.parse(response);
                    // A failed parse or a missing result object falls through to the generic
                    // failure toast below.
                    if (exchangeBean != null && exchangeBean.result != null) {
                        if (exchangeBean.errcode == 0) {
                            int resultCode = exchangeBean.result.code;
                            String resultMsg = exchangeBean.result.msg;
                            // Only result code 1 counts as success; any other code keeps the user
                            // here and shows the server's message in the tip.
                            if (resultCode == 1) {
                                mTipTv.setVisibility(View.GONE);
                                //兑换成功
                                ToastUtil.showMessage(resultMsg);

                                Bundle bundle = new Bundle();
                                // The whole parsed bean is passed under this key, which
                                // ExchangeSuccessActivity reads back to choose its text and
                                // destination.
                                bundle.putSerializable("exchange_key", exchangeBean);
                                toNewPage(ExchangeSuccessActivity.class, bundle);
                                // Closing this page means that going back from the success page
                                // skips the redemption form.
                                finish();
                            } else {
                                //兑换失败
                                mTipTv.setVisibility(View.VISIBLE);
                                mTipTv.setText(resultMsg);
                            }
                        } else {
                            // With a nonzero errcode, the generic toast appears only when the
                            // server sent no message.
                            if (TextUtils.isEmpty(exchangeBean.result.msg)) {
                                ToastUtil.toast("服务异常，兑换失败");
                            }
                        }
                    } else {
                        ToastUtil.toast("服务异常，兑换失败");
                    }
                    return exchangeBean;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.toast("服务异常，兑换失败");
                }
            });
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = mInputEdit.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            // Counts characters after stripping whitespace, so both 16 plain digits and the
            // 19-character grouped form enable the button; digits are not checked until the tap.
            if (keyword.trim().replaceAll("\\s+", "").length() == 16) {
                mInputEdit.setBackgroundResource(R.drawable.rectangle_common_yellow_stroke_corner_bg);
                mDuihuanBtn.setBackgroundResource(R.drawable.rectangle_common_yellow_solid_corner_bg);
                mDuihuanBtn.setClickable(true);
                Editable editable = mInputEdit.getText();
                Selection.setSelection(editable, editable.length());
            } else {
                mInputEdit.setBackgroundResource(R.drawable.rectangle_common_white_corner_bg);
                mDuihuanBtn.setBackgroundResource(R.drawable.rectangle_ccc__big_corner_bg);
                mDuihuanBtn.setClickable(false);
            }
        } else {
            mInputEdit.setBackgroundResource(R.drawable.rectangle_common_white_corner_bg);
            mDuihuanBtn.setBackgroundResource(R.drawable.rectangle_ccc__big_corner_bg);
            mDuihuanBtn.setClickable(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            //处理扫描结果（在界面上显示）
            mSaoYiSaoLayout.setClickable(true);
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // Type 1 carries the scanned text, type 2 gets the not-found toast, and any other
                // type is ignored without a message.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    // Only text containing one of the two accepted host names is decoded; anything
                    // else gets the not-found toast.
                    if (!TextUtils.isEmpty(result) && (result.contains("scan.storyshop.example") || result.contains("codes.example"))) {
                        // Keeps whatever follows the last slash; with no slash, lastIndexOf gives
                        // -1 and the whole string is used.
                        int index = result.lastIndexOf("/");
                        String realValString = result.substring(index + 1);
                        String targetValue = decodeSaoCode(realValString);
                        if (!TextUtils.isEmpty(targetValue)) {
                            String spaceText = getSpaceText(targetValue);
                            mInputEdit.setText(spaceText);
                            Editable editable = mInputEdit.getText();
                            Selection.setSelection(editable, editable.length());
                        } else {
                            ToastUtil.showMessage("这个二维码阿福找不到~");
                        }
                    } else {
                        ToastUtil.showMessage("这个二维码阿福找不到~");
                    }
                } else if (bundle.getInt("result_type") == 2) {
                    ToastUtil.showMessage("这个二维码阿福找不到~");
                }
            }
        }
    }

    /**
     * 解析扫码得到的兑换码
     *
     * @param res 二维码链接末尾的36进制串
     * @return 十进制兑换码，版本不符或无法解析时返回null
     */
    private String decodeSaoCode(String res) {
        BigInteger value = null;
        try {
            // Letters of either case stand for digits 10 to 35; an empty string or any other
            // character throws, and the method then returns null.
            value = new BigInteger(res, 36); //按36进制解析
        } catch (NumberFormatException e) {
            return null;
        }
        BigInteger version = value.shiftRight(8).and(BigInteger.valueOf(0xF)); //第8-11位为版本号
        // Any version other than 1 is refused, and onActivityResult reports that as a QR code it
        // cannot find.
        if (version.intValue() == 0x1) {
            //去掉版本号所在的4位，保留低8位
            BigInteger random = value.shiftRight(12).shiftLeft(8).add(value.and(new BigInteger("255")));
            return random.toString();
        } else {
            return null;
        }
    }

    /**
     * @param originStr 原来的字符串（如：12345678）
     * @return 每4位插入一个空格后的字符串（如：1234 5678）
     */
    private String getSpaceText(String originStr) {
        if (TextUtils.isEmpty(originStr)) {
            return null;
        }
        // The lookahead stops a space after the final group, so "1234567890123456" becomes "1234
        // 5678 9012 3456" and "123456" becomes "1234 56".
        return originStr.replaceAll(".{4}(?!$)", "$0 ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs whenever the activity is destroyed, including after the finish that follows a
        // successful redemption.
        AnalysisBehaviorPointRecoder.exchange_code_back();
    }
}
