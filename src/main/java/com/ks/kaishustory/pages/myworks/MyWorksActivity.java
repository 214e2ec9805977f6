/*
 * Lists the user's recorded works and keeps their count in the title. The works list is parsed
 * into WorksListData and handed to a MyWorksAdapter, and then updatetTitle sets the title from the
 * adapter's data size. The activity implements MyWorksAdapter.INotifyUpdateTitle, so code holding
 * it as that interface can ask for a recount when the list changes. A show event is recorded once
 * when the page is built.
 */
package com.ks.kaishustory.pages.myworks;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.MyWorksAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.bandu.WorksItemData;
import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.List;

/**
 * The user's recorded works, with their count in the title; a work opens its detail or is
 * deleted.
 */
public class MyWorksActivity extends KSAbstractActivity implements MyWorksAdapter.INotifyUpdateTitle {

    private MyWorksAdapter adapter;

    public static void startActivity(Context context) {
        CommonUtils.startActivity(MyWorksActivity.class, context);
    }

    /** The answer of the works list: result.list. */
    public static class WorksListData extends PublicUseBean<WorksListData> {
        /**
         * Read as data.result.list, so the answer's result part is parsed into this same class.
         */
        public List<WorksItemData> list;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_works;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.works_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyWorksAdapter(this);
        recyclerView.setAdapter(adapter);
        // Recorded before the request, so the page open is counted even if loading fails.
        AnalysisBehaviorPointRecoder.my_production_show();
        HttpRequestHelper.getMyWorksList(new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                // Uses the generic BeanParseUtil helper with the target class instead of a bean's
                // own parse method.
                WorksListData data = BeanParseUtil.parse(response, WorksListData.class);
                if (data != null && data.errcode == 0 && data.result != null && data.result.list != null) {
                    adapter.setNewData(data.result.list);
                    // The title is refreshed only after a good answer. Otherwise the plain title
                    // from getTitleName stays.
                    updatetTitle();
                }
                return data;
            }
        });
    }

    @Override
    public void updatetTitle() {
        // Counts the adapter's current data, not the answer, so the count follows later additions
        // and removals. Example: 5 rows give "我的作品(5)". This must not be called before initView
        // sets adapter.
        setTitle("我的作品(" + adapter.getData().size() + ")");
    }

    /**
     * Returns null before initView has run.
     */
    public MyWorksAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected String getTitleName() {
        return "我的作品";
    }

    @Override
    protected String getUmPageName() {
        return "我的作品";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
