/*
 * Collects a child's sex and birthday on one screen and saves them to the server and then locally.
 * Tapping a sex tile hides the other tile, locks both, and shows the birthday field and OK button.
 * The birthday field opens a bottom date-wheel dialog, which sets `birthday` and
 * `selectBirthdayFalg` only when a date no later than today is confirmed. OK refuses to submit
 * until that flag is set, then sends nickname, gender code and birthday through
 * HttpRequestHelper.userUpdate. A successful reply updates the cached logged-in user and the
 * SPUtils choice keys, and, when the screen was opened from the first-login guide, also posts a
 * LoginOrOutEvent and opens MainTabActivity before finishing.
 */
package com.ks.kaishustory.pages.login.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelDatePicker;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.FirstSetUserData;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.LoginOrOutEvent;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DataUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.kszhy.http.okhttp.request.RequestCall;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

/**
 * 完善个人信息
 * <p/>
 * 宝贝信息 编辑
 */
public class SexAndBirthdayPerfectActivity extends KSAbstractActivity {

    private LinearLayout linearLayoutRangkaishugengdongni;
    private TextView tvRangkaishugengdongni;
    private Button btnOk;
    private TextView tvBirthDay; // 点击选择生日
    private RelativeLayout relativeLayoutBoy, relativeLayoutGirl;
    private ImageView imgBoy, imgBoySelect, imgGirl, imgGirlSelect;

    private Integer moveX, moveY = 50;
    /**
     * Starts false, so gender code "0" is sent unless the boy tile was tapped.
     */
    private boolean isBoy = false;  // 是否是男孩
    /**
     * Set to true only by the dialog's OK path after the date check passes, and cleared when a
     * later date is rejected; the btn_ok handler will not submit while it is false.
     */
    private boolean selectBirthdayFalg = false;

    /**
     * Read once in initView from the "is_from_first_guide" extra, defaulting to false; on a
     * successful save it decides whether to post the login event and open the main tab screen.
     */
    private boolean isFromGuide = false;//是否是首次登陆引导页进入
    /**
     * Last date confirmed in the wheel dialog; null until one is confirmed, and sent to the server
     * and stored under key_selected_birth.
     */
    private String birthday;

    @Override
    protected int getLayoutResId() {
        return R.layout.get_sex_and_birthday;
    }

    @Override
    protected String getTitleName() {
        return "宝宝信息";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        isFromGuide = getIntent().getBooleanExtra("is_from_first_guide", false);
        linearLayoutRangkaishugengdongni = (LinearLayout) findViewById(R.id.linearLayout_rangkaishugengdongni);
        tvRangkaishugengdongni = (TextView) findViewById(R.id.tv_rangkaishugengdongni);
        relativeLayoutBoy = (RelativeLayout) findViewById(R.id.relativeLayout_boy);
        imgBoy = (ImageView) findViewById(R.id.img_boy);
        imgBoySelect = (ImageView) findViewById(R.id.img_boy_select);
        relativeLayoutGirl = (RelativeLayout) findViewById(R.id.relativeLayout_girl);
        imgGirl = (ImageView) findViewById(R.id.img_girl);
        imgGirlSelect = (ImageView) findViewById(R.id.img_girl_select);
        tvBirthDay = (TextView) findViewById(R.id.tv_birthday);

        btnOk = (Button) findViewById(R.id.btn_ok);
        relativeLayoutBoy.setOnClickListener(clickListener);
        relativeLayoutGirl.setOnClickListener(clickListener);
        tvBirthDay.setOnClickListener(clickListener);
        btnOk.setOnClickListener(clickListener);
        CommonNetRepUtil.updateUserRightsInfo();
        AnalysisBehaviorPointRecoder.register_sex_show();
    }

    /**
     * Starts as "sex" and becomes "born" once either tile is tapped; onDestroy reports it, so the
     * exit event tells which step the user had reached.
     */
    String cancelParam = "sex";

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.relativeLayout_boy:
                    //男孩
                    cancelParam = "born";
                    isBoy = true;
                    imgBoySelect.setImageResource(R.drawable.seleceted);
                    imgGirlSelect.setImageResource(R.drawable.unselecet);
                    //盖住女孩的
                    relativeLayoutGirl.setVisibility(View.GONE);
                    tvBirthDay.setVisibility(View.VISIBLE);
                    btnOk.setVisibility(View.VISIBLE);
                    relativeLayoutBoy.setOnClickListener(null);
                    imgBoySelect.setVisibility(View.INVISIBLE);
                    tvBirthDay.setVisibility(View.VISIBLE);
                    btnOk.setVisibility(View.VISIBLE);
                    relativeLayoutBoy.setOnClickListener(null);

                    relativeLayoutBoy.setEnabled(false);
                    relativeLayoutGirl.setEnabled(false);
                    break;
                // Mirrors the boy branch with the roles swapped: the boy tile is hidden and both
                // tiles are locked.
                case R.id.relativeLayout_girl:
                    //女孩
                    cancelParam = "born";
                    isBoy = false;
                    imgBoySelect.setImageResource(R.drawable.unselecet);
                    imgGirlSelect.setImageResource(R.drawable.seleceted);
                    //盖住男孩的
                    relativeLayoutBoy.setVisibility(View.GONE);
                    tvBirthDay.setVisibility(View.VISIBLE);
                    btnOk.setVisibility(View.VISIBLE);
                    relativeLayoutGirl.setOnClickListener(null);
                    imgGirlSelect.setVisibility(View.INVISIBLE);
                    tvBirthDay.setVisibility(View.VISIBLE);
                    btnOk.setVisibility(View.VISIBLE);
                    relativeLayoutGirl.setOnClickListener(null);

                    relativeLayoutBoy.setEnabled(false);
                    relativeLayoutGirl.setEnabled(false);
                    break;
                case R.id.tv_birthday:
                    //选择生日
                    popBirthday();
                    break;
                case R.id.btn_ok:
                    //点击完成
                    AnalysisBehaviorPointRecoder.register_complete("");

                    // The flag is set only by a confirmed, valid date in popBirthday, so
                    // submitting without one stops here with a prompt.
                    if (!selectBirthdayFalg) {
                        ToastUtil.showMessage("请先选择生日");
                        return;
                    }
                    // "1" means boy and "0" means girl; the same codes are written to
                    // key_selected_gender on success.
                    String gender = "0";
                    if (isBoy) {
                        gender = "1";
                    } else {
                        gender = "0";
                    }
                    MasterUser user =  KaishuApplication.getMasterUser();
                    // The update call always carries a nickname, so a built-in name is used when
                    // there is no cached user or its nickname is empty.
                    String nickName = "凯猴子";
                    if (user != null && !TextUtils.isEmpty(user.getNickname())) {
                        nickName = user.getNickname();
                    }
                    // The reply arrives asynchronously. The screen finishes only inside the
                    // success branch, so on a null bean, missing result or non-zero errcode it
                    // stays open with no message from this callback.
                    HttpRequestHelper.userUpdate(nickName, gender, birthday,
                            new StringCallbackRequestCall() {
                                @Override
                                public PublicUseBean onResponse(RequestCall call, String response, int id) {
                                    FirstSetUserData bean = FirstSetUserData.parse(response);
                                    if (null != bean && null != bean.result && bean.errcode == 0) {
                                        // Sex and birthday are taken from the server's result
                                        // rather than the local fields, then pushed into the
                                        // application user and written to file.
                                        if (KaishuApplication.isLogined()) {
                                            MasterUser user = KaishuApplication.getMasterUser();
                                            user.setSex(bean.result.sex);
                                            user.setBirthday(bean.result.birthday);
                                            KaishuApplication.setOnlyUserData(user);
                                            CommonUtils.writeObjectToFile(user);
                                        }

                                        ToastUtil.toast("保存成功");

                                        // 设置标记，判断已经设置过性别
                                        if (isBoy) {
                                            SPUtils.put("key_selected_gender", "1");// 男孩
                                        } else {
                                            SPUtils.put("key_selected_gender", "0");// 女孩
                                        }
                                        SPUtils.put("key_selected_birth", birthday);
                                        // The login event is posted before MainTabActivity starts;
                                        // the activity finishes in both the guide and non-guide
                                        // cases.
                                        if (isFromGuide) {
                                            BusProvider.getInstance().post(new LoginOrOutEvent());
                                            CommonUtils.startActivity(MainTabActivity.class, getContext());
                                        }

                                        finish();
                                    }
                                    // The parsed bean, possibly null, is returned whether or not
                                    // the save succeeded.
                                    return bean;
                                }
                            });
                    break;
            }
        }
    };

    /**
     * Shows the bottom date-wheel dialog. A wheel selection is written into the birthday field
     * only when OK is pressed.
     */
    private void popBirthday() {
        final ViewHolder holder = new ViewHolder(R.layout.date_dialog_select);

        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        View tvOk = dialog.findViewById(R.id.tv_ok);
        View tvCancel = dialog.findViewById(R.id.tv_cancel);


        WheelDatePicker wheelDatePicker = (WheelDatePicker) dialog.findViewById(R.id.main_wheel_curved);
        // A one-element array lets the anonymous listener update a value that the OK handler
        // reads. It starts from the last confirmed birthday and is replaced on each
        // onWheelSelected.
        final String[] pendingBirthday = {birthday};
        wheelDatePicker.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelScrollStateChanged(int i) {
                // 滚动中禁止确认
                if (i != 0) {
                    tvOk.setEnabled(false);
                } else {
                    tvOk.setEnabled(true);
                }
            }

            @Override
            public void onWheelSelected(int position, String data) {
                pendingBirthday[0] = data;
            }
        });

        // Text size, item spacing and side padding come from dimension resources, so they scale
        // with the device density.
        int size = getResources().getDimensionPixelSize(R.dimen.TextSizeLarge);
        int space = getResources().getDimensionPixelSize(R.dimen.ItemSpaceLarge);
        int padding = getResources().getDimensionPixelSize(R.dimen.WheelPadding);
        wheelDatePicker.setPadding(padding, 0, padding, 0);
        wheelDatePicker.setBackgroundColor(0xF7B983);
        wheelDatePicker.setTextColor(0xFFCDCDCD);
        wheelDatePicker.setCurrentTextColor(Color.BLACK);
        wheelDatePicker.setLabelColor(Color.BLACK);
        wheelDatePicker.setLabelTextSize(40);
        wheelDatePicker.setTextSize(size);
        wheelDatePicker.setItemSpace(space);
        // The wheel opens on day 15 of month 6, five years before the current year; for a current
        // year Y it shows Y-5.
        wheelDatePicker.setCurrentDate(DataUtils.getYear() - 5, 6, 15);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A date later than today clears the flag and keeps the dialog open, so an earlier
                // confirmed date no longer passes the btn_ok check until a valid date is confirmed
                // again.
                boolean isAfterNow = DataUtils.dateLateNow(pendingBirthday[0]);
                if (isAfterNow) {
                    selectBirthdayFalg = false;
                    ToastUtil.toast("出生日期不可以晚于今天哦");
                } else {
                    selectBirthdayFalg = true;
                    birthday = pendingBirthday[0];
                    tvBirthDay.setText(birthday);
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy, including after a successful save, and reports the step held in
        // cancelParam.
        AnalysisBehaviorPointRecoder.register_cancel_back(cancelParam);
        super.onDestroy();
    }

    @Override
    protected String getUmPageName() {
        return "获取性别年龄";
    }
}
