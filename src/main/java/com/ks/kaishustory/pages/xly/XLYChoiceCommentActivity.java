/*
 * List page for a camp's chosen comments. It reads the camp id from the "campId" int extra, hides
 * the reply bar of its layout, and fills a CourseCommentRecyclerAdapter from a single request made
 * in initView. Nothing is shown until that answer arrives, and no paging or refresh follows it.
 */
package com.ks.kaishustory.pages.xly;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.CourseCommentRecyclerAdapter;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.trainingcamp.CampCommentListBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.kszhy.http.okhttp.request.RequestCall;

/**
 * A camp's chosen comments, opened from the "more" button of the description's comments
 * (CourseCommentRecyclerAdapter: voice, pictures, video).
 */
public class XLYChoiceCommentActivity extends KSAbstractActivity {

    private CourseCommentRecyclerAdapter adapter;

    /**
     * The id travels as an int extra and is read back with getIntExtra, so a missing extra becomes
     * camp 0.
     */
    public static void startActivity(Context context, int campId) {
        Intent intent = new Intent(context, XLYChoiceCommentActivity.class).putExtra("campId", campId);
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camp_comment_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Hiding the reply bar leaves a read-only comment list.
        findViewById(R.id.camp_reply_layout).setVisibility(View.GONE);
        RecyclerView list = (RecyclerView) findViewById(R.id.camp_comment_recycler);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CourseCommentRecyclerAdapter(this);
        // The adapter is attached empty at once; the answer fills it later through setNewData.
        list.setAdapter(adapter);
        HttpRequestHelper.getCampChoiceComments(getIntent().getIntExtra("campId", 0), new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                CampCommentListBean bean = CampCommentListBean.parse(response);
                // The list is set only when the answer parses, reports OK and has a result;
                // otherwise the adapter stays empty. The bean is returned either way.
                if (bean != null && bean.isOK() && bean.result != null) {
                    adapter.setNewData(bean.result.list);
                }
                return bean;
            }
        });
    }

    @Override
    protected String getTitleName() {
        return "精选评论";
    }

    @Override
    protected String getUmPageName() {
        return getClass().getSimpleName();
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
