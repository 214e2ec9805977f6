/*
 * Adds a sign-in area above the base list of sign-in posts (list type 2). The sign-in info read
 * from the intent gives the camp, stage and product ids and the title, and it is read again on
 * every call. After a successful sign-in the button hides and the list reloads, so the new post
 * shows.
 */
package com.ks.kaishustory.pages.trainingcamp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.trainingcamp.AddCommentBean;
import com.ks.kaishustory.bean.trainingcamp.MyCouseDeatailData;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.kszhy.http.okhttp.request.RequestCall;

/**
 * A camp stage's sign-ins of a day, opened from the sign-in card or a teacher's stage card: the
 * day's sign-in posts (list type 2, "only mine" toggle) under the day's task and, while signing in
 * is open and not yet done (one who has just signed in on the course tab comes with
 * delayToPostData), a sign-in button that posts today's sign-in.
 */
public class CampClockInActivity extends BaseTrainingCampListActivity {

    public static void startActivity(Context context, MyCouseDeatailData.SignInfoBean signInfo) {
        Intent intent = new Intent(context, CampClockInActivity.class).putExtra("signInfo", signInfo);
        CommonUtils.startActivity(context, intent);
    }

    private MyCouseDeatailData.SignInfoBean signInfo() {
        return (MyCouseDeatailData.SignInfoBean) getIntent().getSerializableExtra("signInfo");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The base list is built and its first load started before the sign-in area is set up, so
        // the early returns below leave the list working.
        super.initView(savedInstanceState);
        final MyCouseDeatailData.SignInfoBean signInfo = signInfo();
        // Without sign-in info or a task text, the sign-in area stays as the layout has it.
        if (signInfo == null || signInfo.getSignDesc() == null) {
            return;
        }
        findViewById(R.id.camp_sign_layout).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.camp_sign_desc_tv)).setText(signInfo.getSignDesc());
        final TextView signBtn = (TextView) findViewById(R.id.camp_sign_btn);
        // Shown only when signStatus is 1 and the sign-in is not delayed. Status 1 with
        // delayToPostData true hides it, as does any other status.
        if (signInfo.getSignStatus() != 1 || signInfo.isDelayToPostData()) {
            signBtn.setVisibility(View.GONE);
            return;
        }
        signBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids go as strings, so a camp id of 12 is sent as "12".
                HttpRequestHelper.toAddCommentClockin(signInfo.getCampId() + "", signInfo.getStageId() + "", new StringCallbackRequestCall() {
                    @Override
                    public PublicUseBean onResponse(RequestCall call, String response, int id) {
                        AddCommentBean bean = AddCommentBean.parse(response);
                        if (bean != null && bean.result != null && bean.errcode == 0) {
                            ToastUtil.showMessage("打卡成功");
                            signBtn.setVisibility(View.GONE);
                            load();
                        } else if (bean != null) {
                            ToastUtil.showMessage(bean.errmsg);
                        }
                        return bean;
                    }
                });
            }
        });
    }

    @Override
    public String getProductId() {
        // With no sign-in info the product id is empty; otherwise it is the number as text.
        return signInfo() == null ? "" : String.valueOf(signInfo().getProductId());
    }

    @Override
    protected int getListType() {
        return 2;
    }

    @Override
    protected long getCampId() {
        return signInfo() == null ? 0 : signInfo().getCampId();
    }

    @Override
    protected long getStageId() {
        return signInfo() == null ? 0 : signInfo().getStageId();
    }

    @Override
    protected String getTitleName() {
        MyCouseDeatailData.SignInfoBean signInfo = (MyCouseDeatailData.SignInfoBean) getIntent().getSerializableExtra("signInfo");
        // Falls back to the fixed title "打卡" when there is no info or no camp title.
        return signInfo == null || signInfo.getCampTitle() == null ? "打卡" : signInfo.getCampTitle();
    }
}
