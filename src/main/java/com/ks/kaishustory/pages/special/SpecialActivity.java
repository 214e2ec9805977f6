/*
 * Opens with a special's id in extra id and fetches its details once in initView. When the reply
 * parses both as details and as layout with errcode 0, it becomes a flat row list for
 * SpecialRecyclerAdapter: one count row, one row per content item in server order, and a closing
 * row. The adapter is created before the request, so the reply always has one to fill, and
 * getAdapter hands it out.
 */
package com.ks.kaishustory.pages.special;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.SpecialRecyclerAdapter;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SpecialDetailsData;
import com.ks.kaishustory.bean.SpecialDetailsLayout;
import com.ks.kaishustory.bean.SpecialShowItem;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

/**
 * One special: its item count with the like button, its albums and stories (ranked or listed) and
 * its comment count, through SpecialRecyclerAdapter.
 */
public class SpecialActivity extends KSAbstractActivity {

    private SpecialRecyclerAdapter adapter;

    public static void startActivity(Context context, int id) {
        Intent intent = new Intent(context, SpecialActivity.class);
        intent.putExtra("id", id);
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_all_special;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.special_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SpecialRecyclerAdapter();
        recyclerView.setAdapter(adapter);
        // The adapter's own touch listener is added to the list, so the adapter must exist before
        // this line.
        recyclerView.addOnItemTouchListener(adapter.innerItemListener);
        // A missing id extra sends 0.
        HttpRequestHelper.getSpecialDetail(getIntent().getIntExtra("id", 0), new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                // The same response is parsed twice. SpecialDetailsData gives the name and
                // errcode, and SpecialDetailsLayout gives the content list, issort and comment
                // count; errcode is checked only on the first.
                SpecialDetailsData data = SpecialDetailsData.parse(response);
                SpecialDetailsLayout layout = SpecialDetailsLayout.parse(response);
                if (data != null && data.errcode == 0 && data.result != null && layout != null && layout.result != null) {
                    show(data, layout.result);
                }
                return data;
            }
        });
    }

    /**
     * Called only with both results non-null. Example: three content items give five rows: the
     * count row with storyCount 3, items with rankingNum 0, 1 and 2, and the closing row of type
     * 108. A null contentlist gives just the count row, with storyCount 0, and the closing row.
     */
    private void show(SpecialDetailsData data, SpecialDetailsLayout layout) {
        setTitle(data.result.getName());
        adapter.setSpecialDetailsData(data);
        adapter.setCommentCount(layout.commentcount);
        List<SpecialShowItem> rows = new ArrayList<>();
        SpecialShowItem count = new SpecialShowItem(109);
        count.storyCount = layout.contentlist == null ? 0 : layout.contentlist.size();
        count.commentCount = layout.commentcount;
        rows.add(count);
        if (layout.contentlist != null) {
            for (int i = 0; i < layout.contentlist.size(); i++) {
                SpecialShowItem item = new SpecialShowItem(102);
                item.listenItem = layout.contentlist.get(i);
                item.rankingNum = i;
                item.issort = layout.issort;
                rows.add(item);
            }
        }
        rows.add(new SpecialShowItem(108));
        adapter.setNewData(rows);
    }

    public SpecialRecyclerAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected String getTitleName() {
        return "专题";
    }

    @Override
    protected String getUmPageName() {
        return "专题";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
