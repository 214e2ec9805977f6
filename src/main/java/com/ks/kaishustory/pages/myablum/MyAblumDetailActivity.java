/*
 * Shows one of the user's albums. The album arrives as an intent extra and sets the title, the
 * adapter and the request id. Loading happens in onResume rather than initView, so the list is
 * fetched on first show and again after returning from the add-stories flow opened by the bar
 * action.
 */
package com.ks.kaishustory.pages.myablum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.AblumnDetailListFromMyAblumListAdapter;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanDataStoryList;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.kszhy.http.okhttp.request.RequestCall;

/**
 * The stories of one of the user's own albums, read again each time the page shows; the bar's
 * 添加故事 opens the stories to add to it.
 */
public class MyAblumDetailActivity extends KSAbstractActivity {

    private AblumnDetailListFromMyAblumListAdapter mAdapter;
    private AblumBean ablum;

    public static void startActivity(Context context, AblumBean ablum) {
        Intent intent = new Intent(context, MyAblumDetailActivity.class).putExtra("ablum", ablum);
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_list_common;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The album may be missing; the title is then empty and the request uses id 0.
        ablum = (AblumBean) getIntent().getSerializableExtra("ablum");
        ((TextView) findViewById(R.id.bar_title)).setText(getTitleName());
        // The adapter is given the album as well as the stories.
        mAdapter = new AblumnDetailListFromMyAblumListAdapter(ablum);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // Row taps are handled by the adapter's own touch listener.
        recyclerView.addOnItemTouchListener(mAdapter.innerItemListner);
        TextView add = (TextView) findViewById(R.id.tv_bar_action);
        add.setText("添加故事");
        add.setVisibility(View.VISIBLE);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stories added in the flow that opens here show up because onResume loads again
                // on return.
                AblumRecommandActivity.startActivity(MyAblumDetailActivity.this, ablum);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on first start, which is why initView does not load.
        showLoadingDialog();
        HttpRequestHelper.getMyAblumDetail(String.valueOf(ablum == null ? 0 : ablum.getAblumid()), new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                dismissLoadingDialog();
                AblumBeanDataStoryList data = AblumBeanDataStoryList.parse(response);
                // On a failed answer the list keeps what it showed before.
                if (data != null && data.errcode == 0 && data.result != null) {
                    mAdapter.setNewData(data.result.getList());
                }
                return data;
            }
        });
    }

    public AblumnDetailListFromMyAblumListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected String getTitleName() {
        return ablum == null ? "" : ablum.getAblumname();
    }

    @Override
    protected String getUmPageName() {
        return "我的专辑详情";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
