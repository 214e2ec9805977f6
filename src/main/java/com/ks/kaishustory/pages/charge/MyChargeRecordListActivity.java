/*
 * Shows the logged-in user's recharge history as a paged list grouped by year. onRefresh requests
 * page 1, rebuilds the year headers, and either replaces the adapter data or shows an empty view.
 * onLoadMore requests the next page and appends it, adding a header only for years not seen yet.
 * Both read the server's page_no and more flag to set the inherited page and bCanloadMore fields,
 * which decide the next request.
 */
package com.ks.kaishustory.pages.charge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.MyChargeListAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.ChargeRecordItem;
import com.ks.kaishustory.bean.ChargeRecordItemData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.section.ChargeRecordSection;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyChargeRecordListActivity extends BaseCommonAudioColumnRecycleViewActivity<ChargeRecordSection> {

    //年份列表，是按照年份分组的
    private List<String> yearString = new ArrayList<>();

    /**
     * Both entry points open this screen: this one puts an empty "type" extra, and the overload
     * below puts "type" = "add" plus a clickStoryId extra.
     */
    public static void startActivity(Context activity) {
        Intent intent = new Intent(activity, MyChargeRecordListActivity.class);
        intent.putExtra("type", "");
        activity.startActivity(intent);
    }

    public static void startActivity(Context activity, String id) {
        Intent intent = new Intent(activity, MyChargeRecordListActivity.class);
        intent.putExtra("type", "add");
        intent.putExtra("clickStoryId", id);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_charge_list;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getTitleName() {
        return "充值记录";
    }

    @Override
    protected String getUmPageName() {
        return "充值记录";
    }

    private MyChargeListAdapter adapter;

    @Override
    protected BaseQuickAdapter<ChargeRecordSection, BaseViewHolder> getAdapter() {
        // Page size is set to 20 each time the adapter is fetched, but the adapter is built and
        // wired for load-more and item touches only on the first call.
        page_size = 20;
        if (adapter == null) {
            adapter = new MyChargeListAdapter();
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListener);
        }
        return adapter;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // Closes at once when no user is logged in, so no request is made.
        if (!KaishuApplication.isLogined()) {
            finish();
            return;
        }
        showFreshingView();
        onRefresh();
    }

    //设置数据，， 加载更多
    @Override
    protected void onLoadMore() {
        super.onLoadMore();

        // When the last reply left nothing more to load, the adapter's loading footer is just
        // ended.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        // page holds the last page the server returned, so page + 1 is the next one; after page_no
        // 2, for example, this asks for page 3.
        HttpRequestHelper.rechargeRecordlist(page + 1, page_size, new StringCallbackRequestCall() {

            @Override
            public void netError() {
                endFreshingView();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                endFreshingView();
            }

            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                endFreshingView();
                ChargeRecordItemData tagData = ChargeRecordItemData.parse(response);
                if (tagData != null && tagData.errcode == 0) {
                    ArrayList<ChargeRecordItem> records = tagData.result.list;
                    // More pages are allowed only if the server says so and this page had at least
                    // one record; an empty page stops loading even when more is true.
                    bCanloadMore = tagData.result.more && records != null && records.size() > 0;
                    page = tagData.result.page_no;

                    if (records != null) {
                        List<ChargeRecordSection> datas = new ArrayList<>();
                        for (int i = 0; i < tagData.result.list.size(); i++) {
                            ChargeRecordItem data = tagData.result.list.get(i);
                            String year = CommonUtils.longToTime(data.createtime, "yyyy");
                            // yearString is kept across pages, so a year continuing from the
                            // previous page gets no second header; records from years A, A then B
                            // give header A, record, record, header B, record.
                            if (!yearString.contains(year)) {
                                datas.add(new ChargeRecordSection(true, year));
                                yearString.add(year);
                            }

                            datas.add(new ChargeRecordSection(data));
                        }
                        adapterLoadMore(datas);
                    }
                }
                return tagData;
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resets to page 0 so the request asks for page 1; page is then overwritten by the
        // server's page_no.
        page = 0;
        HttpRequestHelper.rechargeRecordlist(page + 1, page_size,
                new StringCallbackRequestCall() {


                    @Override
                    public void netError() {
                        endFreshingView();
                        // Only a refresh that fails for lack of network shows an error view whose
                        // click retries; load-more failures just end the spinner.
                        adapterNetworkError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onRefresh();
                            }
                        });
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        endFreshingView();
                    }

                    @Override
                    public PublicUseBean onResponse(RequestCall call, String response, int id) {

                        endFreshingView();
                        ChargeRecordItemData tagData = ChargeRecordItemData.parse(response);
                        if (tagData != null && tagData.errcode == 0) {

                            //分页请求数据实体
                            ArrayList<ChargeRecordItem> moods = tagData.result.list;
                            //设置是否可以加载更多以及当前页数
                            bCanloadMore = tagData.result.more && moods != null && moods.size() > 0;
                            page = tagData.result.page_no;

                            // A null list and an empty list both show the same empty view instead
                            // of going through adapterFresh.
                            if (moods == null) {
                                adapterEmptyWithoutTabLayout(R.drawable.ic_recharge,
                                        "还没有充值过哦~", false, null);
                                return tagData;
                            }

                            List<ChargeRecordSection> datas = new ArrayList<>();
                            // Headers are rebuilt from scratch for page 1, so years collected from
                            // earlier pages do not suppress their headers.
                            yearString.clear();
                            for (int i = 0; i < moods.size(); i++) {
                                ChargeRecordItem data = moods.get(i);
                                String year = CommonUtils.longToTime(data.createtime, "yyyy");
                                if (!yearString.contains(year)) {
                                    datas.add(new ChargeRecordSection(true, year));
                                    yearString.add(year);
                                }
                                datas.add(new ChargeRecordSection(data));
                            }
                            if (moods.size() == 0) {
                                adapterEmptyWithoutTabLayout(R.drawable.ic_recharge,
                                        "还没有充值过哦~", false, null);
                                return tagData;

                            } else {
                                adapterFresh(datas);
                            }
                        }
                        return tagData;
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the show event each time the screen resumes.
        AnalysisBehaviorPointRecoder.my_album_list_show();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected int marginBottom(String classResume) {
        return -1;
    }

}
