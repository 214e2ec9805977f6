/*
 * Builds the tick list for adding stories to an album in two chained requests. The first request
 * reads the album's current stories into a set of ids. Only after that answer does the second
 * request fetch the offered stories, so the set is complete before they are matched. Offered
 * stories whose id is in the set go into originals, the list the adapter was built with. picked()
 * and the next-step button then count only ticks outside that list.
 */
package com.ks.kaishustory.pages.myablum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ks.kaishustory.adapter.AblumRecommandRecyclerAdapter;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanDataStoryList;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.pages.mydownload.DownloadListPageActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stories to tick for one of the user's own albums; those already in it are shown ticked and can't
 * be changed. The next step orders the ticked ones.
 */
public class AblumRecommandActivity extends DownloadListPageActivity implements UpdateNotify {

    private AblumRecommandRecyclerAdapter mAdapter;
    /** The offered stories already in the album (the adapter holds this list). */
    private final List<StoryBean> originals = new ArrayList<>();
    private AblumBean ablum;

    public static void startActivity(Context context, AblumBean ablum) {
        Intent intent = new Intent(context, AblumRecommandActivity.class).putExtra("ablum", ablum);
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ablum = (AblumBean) getIntent().getSerializableExtra("ablum");
        // The adapter keeps this list, so it is filled before setNewData in the second callback.
        mAdapter = new AblumRecommandRecyclerAdapter(originals);
        mAdapter.setUpdateNotify(this);
        // The list and bottom bar come from the base class; select-all is hidden because the
        // already-present stories can't be unticked.
        showList(mAdapter, mAdapter.innerItemListner);
        showBottomBar("");
        tvSelectAll.setVisibility(View.GONE);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AblumAutoCreateActivity.startActivity(AblumRecommandActivity.this, ablum, picked());
            }
        });
        // Before any data the button reads 0 and is disabled.
        onItemClick(null);
        showLoadingDialog();
        // With no album, id 0 is sent.
        HttpRequestHelper.getMyAblumDetail(String.valueOf(ablum == null ? 0 : ablum.getAblumid()), new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                AblumBeanDataStoryList data = AblumBeanDataStoryList.parse(response);
                // If the album request fails, the set stays empty, no story counts as already
                // present, and the second request still runs.
                final Set<Integer> inAblum = new HashSet<>();
                if (data != null && data.errcode == 0 && data.result != null && data.result.getList() != null) {
                    for (StoryBean story : data.result.getList()) {
                        inAblum.add(story.getStoryid());
                    }
                }
                HttpRequestHelper.getAblumRecommandStorys(new StringCallbackRequestCall() {
                    @Override
                    public PublicUseBean onResponse(RequestCall call, String response, int id) {
                        // The loading dialog closes only with the second answer, covering both
                        // requests.
                        dismissLoadingDialog();
                        AblumBeanDataStoryList offered = AblumBeanDataStoryList.parse(response);
                        if (offered != null && offered.errcode == 0 && offered.result != null && offered.result.getList() != null) {
                            for (StoryBean story : offered.result.getList()) {
                                // Stories are matched by id, and originals receives the offered
                                // objects themselves, so picked()'s contains finds them in the
                                // list the adapter shows.
                                if (inAblum.contains(story.getStoryid())) {
                                    originals.add(story);
                                }
                            }
                            mAdapter.setNewData(offered.result.getList());
                        }
                        return offered;
                    }
                });
                return data;
            }
        });
    }

    /** The ticked stories not yet in the album, in list order. */
    private ArrayList<StoryBean> picked() {
        ArrayList<StoryBean> picked = new ArrayList<>();
        for (StoryBean story : mAdapter.getData()) {
            // Ticked stories that are already in the album are left out.
            if (story.isbSelect() && !originals.contains(story)) {
                picked.add(story);
            }
        }
        return picked;
    }

    /** A tick changed: the next step counts the new stories. */
    @Override
    public void onItemClick(Object item) {
        int count = picked().size();
        // For example, three new ticks show 下一步(3) and enable the button.
        tvConfirm.setText("下一步(" + count + ")");
        tvConfirm.setEnabled(count > 0);
    }

    public AblumRecommandRecyclerAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected String getTitleName() {
        return "添加故事";
    }
}
