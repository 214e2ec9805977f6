/*
 * Shows a dimmed, dialog-style morning-call tip screen. It plays a short voice clip when opened
 * and fills its title with the wake-up time window fetched from the server. initView sets up the
 * window and the listeners, starts the clip and sends the time request; the response callback
 * later rewrites mTvTitle. Either button stores false under first_enter_moringcall and finishes.
 * The subscribe button also sends a reminder request without waiting for the answer.
 */
package com.ks.kaishustory.pages.broadcastingstation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.moringcall.CurrentTimeRegionBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.kszhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

public class MorningCallTipActivity extends KSAbstractActivity {
    /**
     * Assigned in initView before the time request starts, so the response callback can write the
     * formatted window into it.
     */
    private TextView mTvTitle;

    @Override
    protected String getTitleName() {
        return "叫早dialog";
    }

    @Override
    protected String getUmPageName() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_moringcall;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Dims whatever is behind this window to 80 percent. The flag must be added for dimAmount
        // to take effect, and setAttributes writes the changed params back to the window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.8f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);

        AnalysisBehaviorPointRecoder.radio_morning_layer_show(false);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_updata_remind).setOnClickListener(this);
        mTvTitle = findViewById(R.id.tv_title);
        // Playback starts with no callback and runs until the back button or onDestroy stops it.
        ShortVoicePlayManager.playVoice("https://cdn.storyapp.example/morningcall/audio/7d60aa8c-3ae6-4d48-8fe0-20adc13f94ba.mp3", null);
        requestMorningcallTime();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the bottom slide animation replaces the default exit
        // transition, whichever way this screen closes.
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                AnalysisBehaviorPointRecoder.radio_morning_layer_click(false, false);
                SPUtils.put("first_enter_moringcall", false);
                ShortVoicePlayManager.stopPlayVoice();
                finish();
                break;
            case R.id.tv_updata_remind:
                // The request is asynchronous. The screen stores the flag and finishes at once, so
                // the toast from either callback appears after the screen is gone, and the clip is
                // left for onDestroy to stop.
                HttpRequestHelper.morningcallSubMessage(new StringCallbackRequestCall() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        super.onError(call, e, i);
                        ToastUtil.showMessage("开启更新提醒失败");
                        e.printStackTrace();
                    }

                    @Override
                    public PublicUseBean onResponse(RequestCall call, String response, int id) {
                        super.onResponse(call, response, id);
                        PublicUseBean publicUseBean = PublicUseBean.parse(response);
                        // Success needs both a parsed body and errcode 0. A null parse or any
                        // other code counts as failure.
                        if (publicUseBean != null && publicUseBean.errcode == 0) {
                            ToastUtil.showMessage("已启用提醒功能");
                        } else {
                            AnalysisBehaviorPointRecoder.radio_morning_layer_click(false, true);
                            ToastUtil.showMessage("开启更新提醒失败");
                        }
                        return publicUseBean;
                    }
                });
                SPUtils.put("first_enter_moringcall", false);
                finish();
                break;
        }
    }

    private void requestMorningcallTime() {
        HttpRequestHelper.getCurrentTimeRegion(new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                PublicUseBean<CurrentTimeRegionBean> publicUseBean = CurrentTimeRegionBean.parse(response);
                // Only a parsed body with errcode 0 and a non-null result replaces the title;
                // otherwise the layout's own text stays.
                if (publicUseBean != null && publicUseBean.errcode == 0 && publicUseBean.result!= null) {
                    CurrentTimeRegionBean currentTimeRegionBean = publicUseBean.result;
                    // Times are cut to hours and minutes, so a begin of 07:00:00 and an end of
                    // 08:30:00 show as 07:00-08:30 inside the title.
                    String leftTime = getFrommatString(currentTimeRegionBean.wakeUpBeginTime);
                    String rightTime = getFrommatString(currentTimeRegionBean.wakeUpEndTime);
                    StringBuilder sb = new StringBuilder();
                    sb.append("每周5天、每天（");
                    sb.append(leftTime);
                    sb.append("-");
                    sb.append(rightTime);
                    sb.append(")\n");
                    sb.append("听5分钟故事\n就能收到宝拉送出的小礼物喔！");
                    mTvTitle.setText(sb.toString());
                }
                return publicUseBean;
            }
        });
    }

    /**
     * Keeps the first two colon-separated fields: "7:05:00" gives "7:05" and "7:05" stays as is.
     * Null, empty or colon-free input such as "0705" gives an empty string.
     */
    private String getFrommatString(String time) {
        String result = "";
        if (!TextUtils.isEmpty(time)) {
            String[] split = time.split(":");
            if (split.length >= 2) {
                result = split[0] + ":" + split[1];
            }
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping is wrapped so that an exception from the player is logged instead of breaking
        // teardown.
        try {
            ShortVoicePlayManager.stopPlayVoice();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
