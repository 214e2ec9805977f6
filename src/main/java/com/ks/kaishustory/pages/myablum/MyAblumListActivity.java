/*
 * Lists the user's albums and runs in one of two modes set by the intent. The "add" type with a
 * story id makes a tap send that story to the album; any other start makes a tap open the album
 * detail. The list is loaded once in initView. The adapter gets the mode, reports taps through
 * onItemClick(View, int, AblumBean) and reports changes through onItemClick(Object).
 */
package com.ks.kaishustory.pages.myablum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.MyAblumListAdapter;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.kszhy.http.okhttp.request.RequestCall;

/**
 * The user's own albums. Opened with a story ("add"), a tap adds the story to the tapped album,
 * else it opens the album; a row's delete removes the album.
 */
public class MyAblumListActivity extends KSAbstractActivity implements UpdateNotify {

    private MyAblumListAdapter mAdapter;
    private TextView tvListState;
    private String actionType;
    private String clickStoryId;

    public static void startActivity(Context context, int storyId) {
        // Only this entry point sets "add"; an intent without these extras leaves actionType null,
        // so taps open albums.
        Intent intent = new Intent(context, MyAblumListActivity.class).putExtra("clickStoryId", String.valueOf(storyId)).putExtra("type", "add");
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_list_common;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        actionType = getIntent().getStringExtra("type");
        clickStoryId = getIntent().getStringExtra("clickStoryId");
        ((TextView) findViewById(R.id.bar_title)).setText(getTitleName());
        tvListState = (TextView) findViewById(R.id.tv_list_state);
        // The adapter receives the mode and the activity as its UpdateNotify.
        mAdapter = new MyAblumListAdapter(actionType, this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnItemTouchListener(mAdapter.innerItemListner);
        showLoadingDialog();
        HttpRequestHelper.getMyAblumList(new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                dismissLoadingDialog();
                AblumBeanData data = AblumBeanData.parse(response);
                if (data != null && data.errcode == 0 && data.result != null) {
                    mAdapter.setNewData(data.result.list);
                    // Updates the empty label for the new list. After a failed answer the label
                    // stays as the layout left it.
                    onItemClick(null);
                }
                return data;
            }
        });
    }

    public MyAblumListAdapter getAdapter() {
        return mAdapter;
    }

    /** A tapped album: in "add" mode the story goes into it and the page closes; else it opens. */
    public void onItemClick(View view, int position, AblumBean ablum) {
        // Add mode needs both the "add" type and a non-empty story id; missing either one falls
        // back to opening the album.
        if (!"add".equals(actionType) || TextUtils.isEmpty(clickStoryId)) {
            MyAblumDetailActivity.startActivity(this, ablum);
            return;
        }
        // A single story id fills the id list that ablumAction takes as comma-separated ids.
        HttpRequestHelper.ablumAction(ablum.getAblumid() + "", ablum.getAblumname(), "add", clickStoryId, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                PublicUseBean result = PublicUseBean.parse(response);
                if (result != null && result.errcode == 0) {
                    ToastUtil.showMessage("已添加到专辑");
                    // Only errcode 0 closes the page; any other answer keeps the list open with no
                    // message.
                    finish();
                }
                return result;
            }
        });
    }

    /** After a change: an empty list says so. */
    @Override
    public void onItemClick(Object item) {
        // Runs after the adapter reports a change and after each successful load.
        boolean empty = mAdapter.getData().isEmpty();
        tvListState.setVisibility(empty ? View.VISIBLE : View.GONE);
        tvListState.setText(empty ? "还没有专辑" : "");
    }

    @Override
    protected String getTitleName() {
        return "我的专辑";
    }

    @Override
    protected String getUmPageName() {
        return "我的专辑";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
