/*
 * Shows a one-time coax-sleep tip as a dimmed, dialog-style activity. Either button saves
 * "first_enter_coaxsleep" as false and closes it with a slide-to-bottom animation.
 */
package com.ks.kaishustory.pages.broadcastingstation;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.utils.SPUtils;

/**
 * 首次进入进入哄睡界面提示
 */
public class CoaxSleepTipActivity extends KSAbstractActivity {
    @Override
    protected String getUmPageName() {
        return null;
    }

    @Override
    protected String getTitleName() {
        return "哄睡dialog";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_coaxsleep;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The 0.8 dim level has an effect only with FLAG_DIM_BEHIND set, and the changed
        // attributes are written back to the window.
        WindowManager.LayoutParams windowlp = getWindow().getAttributes();
        windowlp.dimAmount = (float) 0.8;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(windowlp);
        ImageView iv_back = findViewById(R.id.iv_back);
        TextView tv_iknow = findViewById(R.id.tv_iknow);
        iv_back.setOnClickListener(this);
        tv_iknow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_back:
            case R.id.tv_iknow:
                // The flag is saved only by these two buttons. Closing with the system back key
                // skips it, though the exit animation still plays.
                SPUtils.put("first_enter_coaxsleep",false);
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Overriding finish applies the slide animation to every way this activity closes.
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }
}
