package com.ks.kaishustory.homepage.fragment;

import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.ReddotStateInfo;
import com.ks.kaishustory.utils.SPUtils;

/**
 * 我的 tab of the main screen (its content comes with the home tabs).
 */
public class HomeMineFragment extends AbstractFatherFragment {

    public boolean couponRedShown;
    public boolean msgRedShown;

    public void showOrHideCoponRed() {
        couponRedShown = (int) SPUtils.get("is_coupon_red", 0) > 0;
    }

    public void showOrHideMsgRed(ReddotStateInfo.Flag message) {
        msgRedShown = message != null && message.showflag == 1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_shell;
    }

    @Override
    protected void initView(View view) {
        TextView title = view.findViewById(R.id.tab_title);
        title.setText("我的");
    }
}
