/*
 * Shows one liked list at a time in a single recycler view, loading its rows from the server. For
 * each tab, showList swaps in a new adapter and touch listener, removing the old listener first,
 * then hides the empty text and sends the request. A response fills the adapter only if that
 * adapter is still the current one. A bus subscription re-checks emptiness on every
 * NotifyChangeEvent until onDestroy disposes it. The story list is shown first.
 */
package com.ks.kaishustory.pages.mycollection;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.collection.CollectionAblumRecyclerAdapter;
import com.ks.kaishustory.adapter.collection.CollectionSpecialRecyclerAdapter;
import com.ks.kaishustory.adapter.collection.CollectionStoryRecyclerAdapter;
import com.ks.kaishustory.adapter.collection.CollectionWeikeRecyclerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SpecialDetailsData;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.kszhy.http.okhttp.request.RequestCall;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 我喜欢的: the user's liked stories, classes, albums and specials, one tab each. A row that
 * leaves its list (NotifyChangeEvent) may leave the list empty, which then shows the empty text.
 */
public class MyCollectionActivity extends KSAbstractActivity {

    private RecyclerView recyclerView;
    private View emptyView;
    /**
     * The adapter of the tab shown last; showList replaces it, and late responses compare
     * themselves against it.
     */
    private BaseQuickAdapter adapter;
    /**
     * Kept so the next showList can remove it; otherwise touches would reach the listeners of
     * every tab opened before.
     */
    private RecyclerView.OnItemTouchListener itemListener;
    /**
     * Made in initView and disposed in onDestroy, so events stop reaching this activity once it is
     * destroyed.
     */
    private Disposable changes;

    public static void startActivity(Context context) {
        CommonUtils.startActivity(MyCollectionActivity.class, context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_collection;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findViewById(R.id.collection_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyView = findViewById(R.id.tv_collection_empty);
        findViewById(R.id.tv_collection_story).setOnClickListener(this);
        findViewById(R.id.tv_collection_weike).setOnClickListener(this);
        findViewById(R.id.tv_collection_ablum).setOnClickListener(this);
        findViewById(R.id.tv_collection_special).setOnClickListener(this);
        // Delivery moves to the main thread because showEmptyIfNone changes a view.
        changes = BusProvider.getInstance().toObservable(NotifyChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NotifyChangeEvent>() {
                    @Override
                    public void accept(NotifyChangeEvent event) {
                        showEmptyIfNone();
                    }
                });
        AnalysisBehaviorPointRecoder.my_collect_show();
        showList("story");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_collection_story) {
            showList("story");
        } else if (v.getId() == R.id.tv_collection_weike) {
            showList("weike");
        } else if (v.getId() == R.id.tv_collection_ablum) {
            showList("ablum");
        } else if (v.getId() == R.id.tv_collection_special) {
            showList("special");
        } else {
            // Any other clicked view falls through to the base activity's handler.
            super.onClick(v);
        }
    }

    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    private void showList(final String type) {
        if (itemListener != null) {
            recyclerView.removeOnItemTouchListener(itemListener);
        }
        final BaseQuickAdapter listAdapter;
        // Any type other than "weike", "ablum" or "special" gets the story adapter, so "story" and
        // unknown values look the same.
        if ("weike".equals(type)) {
            CollectionWeikeRecyclerAdapter weike = new CollectionWeikeRecyclerAdapter();
            itemListener = weike.innerItemListner;
            listAdapter = weike;
        } else if ("ablum".equals(type)) {
            CollectionAblumRecyclerAdapter ablum = new CollectionAblumRecyclerAdapter();
            itemListener = ablum.innerItemListner;
            listAdapter = ablum;
        } else if ("special".equals(type)) {
            CollectionSpecialRecyclerAdapter special = new CollectionSpecialRecyclerAdapter();
            itemListener = special.innerItemListner;
            listAdapter = special;
        } else {
            CollectionStoryRecyclerAdapter story = new CollectionStoryRecyclerAdapter();
            itemListener = story.innerItemListner;
            listAdapter = story;
        }
        adapter = listAdapter;
        recyclerView.setAdapter(listAdapter);
        recyclerView.addOnItemTouchListener(itemListener);
        // Hidden until the new response arrives, so the previous tab's empty state does not show
        // over the new list.
        emptyView.setVisibility(View.GONE);
        HttpRequestHelper.getMyCollectionList(type, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                PublicUseBean data;
                java.util.List list = null;
                // Classes ("weike") are parsed as StoryBeanData, like stories; only albums and
                // specials have their own shapes. A null parse result or a missing result leaves
                // list null.
                if ("ablum".equals(type)) {
                    AblumBeanData ablums = AblumBeanData.parse(response);
                    list = ablums == null || ablums.result == null ? null : ablums.result.list;
                    data = ablums;
                } else if ("special".equals(type)) {
                    SpecialDetailsData specials = SpecialDetailsData.parse(response);
                    list = specials == null || specials.result == null ? null : specials.result.list;
                    data = specials;
                } else {
                    StoryBeanData storys = StoryBeanData.parse(response);
                    list = storys == null || storys.result == null ? null : storys.result.list;
                    data = storys;
                }
                // Drops the answer if the user has switched tabs since this request was sent.
                // listAdapter is fixed for this call, so a slow answer for tab A that arrives
                // after tab B opened fails the identity check. An error code or a missing list
                // leaves the rows and the empty text as they were.
                if (adapter == listAdapter && data != null && data.errcode == 0 && list != null) {
                    listAdapter.setNewData(list);
                    showEmptyIfNone();
                }
                return data;
            }
        });
    }

    /**
     * Shows the empty text only when an adapter exists and has no rows. On a NotifyChangeEvent it
     * checks whichever adapter is current when the event arrives.
     */
    void showEmptyIfNone() {
        emptyView.setVisibility(adapter != null && adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        changes.dispose();
        super.onDestroy();
    }

    @Override
    protected String getTitleName() {
        return "我喜欢的";
    }

    @Override
    protected String getUmPageName() {
        return "我喜欢的";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
