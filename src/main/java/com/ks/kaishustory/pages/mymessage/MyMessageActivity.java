/*
 * Shows the user's messages in one list that switches between two tabs. Type 1 uses a
 * MyMessageAdapter and type 2 uses a MyMessageDynamicAdapter. Each switch goes through
 * showMessages, which builds a new adapter, installs it at once and requests that type's list.
 * initView opens type 1. The activity itself listens for clicks on both tabs, and clicks from any
 * other view fall through to the base class.
 */
package com.ks.kaishustory.pages.mymessage;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.message.MyMessageAdapter;
import com.ks.kaishustory.adapter.message.MyMessageDynamicAdapter;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.MessageBean;
import com.ks.kaishustory.bean.MessageBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.kszhy.http.okhttp.request.RequestCall;

/**
 * The user's messages: the notices (type 1) and the dynamics, likes and replies (type 2); a
 * message opens what it is about.
 */
public class MyMessageActivity extends KSAbstractActivity {

    private RecyclerView recyclerView;
    /**
     * Always the adapter most recently installed by showMessages. getAdapter returns it, so its
     * concrete type depends on the last tab chosen.
     */
    private BaseQuickAdapter<MessageBean, ?> adapter;

    public static void startActivity(Context context) {
        CommonUtils.startActivity(MyMessageActivity.class, context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_message;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findViewById(R.id.message_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.message_tab_notice).setOnClickListener(this);
        findViewById(R.id.message_tab_dynamic).setOnClickListener(this);
        // The notice tab is shown first, before any tap.
        showMessages(1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.message_tab_notice) {
            showMessages(1);
        } else if (v.getId() == R.id.message_tab_dynamic) {
            showMessages(2);
        } else {
            // Clicks from other views keep the base class behaviour.
            super.onClick(v);
        }
    }

    public BaseQuickAdapter<MessageBean, ?> getAdapter() {
        return adapter;
    }

    private void showMessages(int type) {
        // A fresh, empty adapter on every switch, so rows from the other tab never show under this
        // one, even before the answer arrives.
        final BaseQuickAdapter<MessageBean, ?> listAdapter = type == 1 ? new MyMessageAdapter() : new MyMessageDynamicAdapter();
        adapter = listAdapter;
        recyclerView.setAdapter(listAdapter);
        // The callback fills listAdapter, the local, not the field. An answer that arrives after
        // the user has switched tabs therefore fills the dropped adapter, not the visible one.
        // Example: tap the dynamic tab and then notice quickly; a late dynamic answer lands in the
        // abandoned MyMessageDynamicAdapter.
        HttpRequestHelper.getMessageList(type, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                MessageBeanData data = MessageBeanData.parse(response);
                if (data != null && data.errcode == 0 && data.result != null && data.result.list != null) {
                    // setNewData replaces the adapter's rows with this list.
                    listAdapter.setNewData(data.result.list);
                }
                return data;
            }
        });
    }

    @Override
    protected String getTitleName() {
        return "消息";
    }

    @Override
    protected String getUmPageName() {
        return "消息";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
