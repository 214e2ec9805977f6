/*
 * Shows a year-month wheel for a child's birth date, stores the picked value in shared preferences
 * and hands control back to a host through a delegate. The wheel listener keeps the current pick
 * in the birthday field. Scroll-state callbacks gate the next button so it acts only while the
 * wheel is at rest. Skip, next and user-driven wheel picks report to the delegate set by
 * setDelegate, and each is skipped while no delegate is attached. Pager visibility changes drive
 * analytics and a one-time increment of a stored page-open counter.
 */
package com.ks.kaishustory.pages.login.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.curved.OnlyYearMonthWheelDatePicker;
import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.utils.DataUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ksjgs.app.libmedia.utils.FastClickChecker;

public class BirthdayFragment extends AbstractFatherFragment {
    private OnlyYearMonthWheelDatePicker wdp_wheel_curved;
    private ImageView iv_next;

    private String birthday;
    private BirthdayFragmentDelegate delegate;

    /**
     * Starts true so next works before any scroll; it is cleared while the wheel is moving,
     * meaning any non-zero scroll state.
     */
    boolean isEnableClickNext = true;
    /**
     * Set on the first scroll-state change and never cleared, so wheel selections reach the
     * delegate and overwrite the stored page counters only after the user has scrolled at least
     * once.
     */
    boolean hasSelected = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_borthday;
    }

    @Override
    protected String getTitleStr() {
        return "宝贝的生日";
    }

    @Override
    protected String getUmengPageName() {
        return "宝贝的生日";
    }


    @Override
    protected void initView(View view) {
        TextView title = view.findViewById(R.id.newuser_skip_tv);
        // Skip-link visibility comes from a stored flag; a flag that was never written defaults to
        // hidden.
        boolean isShow = (boolean) SPUtils.get("key_birth_is_show_skip", false);
        title.setVisibility(isShow ? View.VISIBLE : View.GONE);

        wdp_wheel_curved = view.findViewById(R.id.wdp_wheel_curved);
        iv_next = view.findViewById(R.id.iv_next);

        int wp_text_size = getResources().getDimensionPixelSize(R.dimen.textsize_21);
        int wp_internal = getResources().getDimensionPixelSize(R.dimen.ItemSpaceLarge);
        int padding = getResources().getDimensionPixelSize(R.dimen.WheelPadding);

        wdp_wheel_curved.setPadding(padding, 0, padding, 0);
        // The alpha byte 0x00 makes this background fully transparent.
        wdp_wheel_curved.setBackgroundColor(0x00 << 24 | (0xF7 << 16 | 0xB9 << 8 | 0x83));
        wdp_wheel_curved.setTextColor(0xFF << 24 | (0xCD << 16 | 0xCD << 8 | 0xCD));
        wdp_wheel_curved.setCurrentTextColor(0xFF << 24 | (0x00 << 16 | 0x00 << 8 | 0x00));
        wdp_wheel_curved.setLabelColor(0xFF << 24 | (0x00 << 16 | 0x00 << 8 | 0x00));
        wdp_wheel_curved.setLabelTextSize(20);

        wdp_wheel_curved.setTextSize(wp_text_size);
        wdp_wheel_curved.setItemSpace(wp_internal);

        // Default "2015-1" (year-month, no zero padding) matches the year and month passed to
        // setCurrentDate below, so pressing next without scrolling submits that starting position.
        birthday = String.valueOf(2015) + "-" + 1;

        wdp_wheel_curved.setCurrentDate(2015, 1, 0);

        wdp_wheel_curved.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelSelected(int position, String birthday) {
                // The parameter shadows the field, hence the outer-class qualifier; the field is
                // updated on every selection, even before hasSelected is set.
                BirthdayFragment.this.birthday = birthday;
                if (delegate != null && hasSelected) {
                    // Both the birth and gender open counters are forced to "2" whenever a
                    // user-driven pick reaches the delegate; skip does the same, and the birthday
                    // delegate's next handler later sets the birth counter to "3".
                    SPUtils.put("key_select_birth_page_open_count", "2");
                    SPUtils.put("key_select_gender_page_open_count", "2");
                    delegate.onBirthdayWheelCurved(birthday);
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                // 滚动停止（state 为 0）时才允许点击下一步
                isEnableClickNext = state == 0;
                hasSelected = true;
            }
        });

        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("page_name", "born");
                // The skip-click analytics payload is the JSON string {"page_name":"born"}.
                AnalysisBehaviorPointRecoder.register_skip_click(jsonObject.toString());
                SPUtils.put("key_select_birth_page_open_count", "2");
                SPUtils.put("key_select_gender_page_open_count", "2");

                if (delegate != null) {
                    delegate.onSkipClick();
                    // This skip event is recorded only when a delegate is attached, unlike
                    // register_skip_click above.
                    AnalysisBehaviorPointRecoder.layer_new_user("register_age", "button_click", null, null, "skip");
                }
            }
        });

        // Guards against double taps on the next button; the checker is registered for that view
        // id only.
        final FastClickChecker clickChecker = new FastClickChecker();
        clickChecker.setView(new int[]{R.id.iv_next});
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: wheel still scrolling, rapid repeat tap, then a date later
                // than today; any failure returns before anything is stored.
                if (!isEnableClickNext) {
                    return;
                }
                if (clickChecker.isFastClick(R.id.iv_next)) {
                    return;
                }
                if (DataUtils.dateLateNow(birthday)) {
                    ToastUtil.toast("出生日期不可以晚于今天哦");
                    return;
                }

                // Stored before the delegate is called, so the chosen value persists even when no
                // delegate is set.
                SPUtils.put("key_selected_birth", birthday);

                if (delegate != null) {
                    delegate.onNextClick();
                    if (!TextUtils.isEmpty(birthday)) {
                        // For "2015-1" the split gives ["2015", "1"], which are sent as year and
                        // month in the tab_select event; a value without a dash logs nothing.
                        String[] split = birthday.split("-");
                        if (split.length > 1) {
                            AnalysisBehaviorPointRecoder.layer_new_user("register_age", "tab_select", split[0], split[1], null);
                        }
                    }

                }

            }
        });

        // The page-show event fires once per initView, separately from the per-visibility
        // register_show in onVisible.
        AnalysisBehaviorPointRecoder.layer_new_user("register_age", "show", "", "", "");
    }

    /**
     * Runs from setUserVisibleHint each time the page becomes visible. register_show fires on
     * every call, but the stored open counter is bumped at most once per fragment instance; for
     * example a stored "1" becomes "2". A non-numeric stored value makes parseInt throw, so the
     * stack trace is printed, the flag stays false and the next visibility retries.
     */
    protected void onVisible() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page_name", "born");
        AnalysisBehaviorPointRecoder.register_show(jsonObject.toString());
        if (!countHasIncreased) {
            try {
                String record = (String) SPUtils.get("key_select_birth_page_open_count", "0");
                int openCount = Integer.parseInt(record) + 1;
                SPUtils.put("key_select_birth_page_open_count", String.valueOf(openCount));
                countHasIncreased = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Guards the one-time open-count increment in onVisible and lives only as long as this
     * fragment instance.
     */
    boolean countHasIncreased;

    protected void onInvisible() {

    }

    /**
     * Host callbacks: onBirthdayWheelCurved for each user-driven wheel pick, onNextClick after
     * validation and storage, and onSkipClick from the skip link.
     */
    public abstract static class BirthdayFragmentDelegate {
        public abstract void onNextClick();

        public abstract void onBirthdayWheelCurved(String birthday);

        public abstract void onSkipClick();
    }

    public void setDelegate(BirthdayFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    private String lastDate;

    /**
     * FragmentPagerAdapter calls this as pages change; the hint is read back after super stores it
     * and routed to onVisible or onInvisible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

}
