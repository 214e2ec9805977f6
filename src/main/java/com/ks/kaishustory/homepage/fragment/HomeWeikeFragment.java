package com.ks.kaishustory.homepage.fragment;

import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;

/**
 * 妈妈微课 tab of the main screen (its content comes with the home tabs).
 */
public class HomeWeikeFragment extends AbstractFatherFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_shell;
    }

    @Override
    protected void initView(View view) {
        TextView title = view.findViewById(R.id.tab_title);
        title.setText("妈妈微课");
    }
}
