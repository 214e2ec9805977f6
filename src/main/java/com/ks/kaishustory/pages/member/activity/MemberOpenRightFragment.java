/*
 * Shows a grid of membership rights, built from a list of CardRightsBean items passed in the
 * fragment arguments under the "memberRight" key. onAttach reads that list into mData, and
 * initView hands whatever mData holds at that moment to the adapter.
 */
package com.ks.kaishustory.pages.member.activity;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.pages.member.adapter.MemberOpenRightAdapter;
import com.ks.kaishustory.pages.member.beans.MemberOpenPageBean.VipRightsBean.CardRightsBean;

import java.util.List;

public class MemberOpenRightFragment extends AbstractFatherFragment {
    private GridView mGridView;
    private MemberOpenRightAdapter mAdapter;
    private List<CardRightsBean> mData;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_open_member_right_layout;
    }

    @Override
    protected void initView(View mRootView) {
        mGridView = (GridView) mRootView.findViewById(R.id.gv_right);
        mAdapter = new MemberOpenRightAdapter(getContext(), mData);
        mGridView.setAdapter(mAdapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // With no arguments mData stays null, and the adapter is then created with a null list.
        mData = getArguments() != null ? getArguments().getParcelableArrayList("memberRight") : null;
    }
}
