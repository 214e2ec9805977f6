/*
 * Shows one small-knowledge column: a collapsing header with name, icon, cover, subscriber count
 * and subscribe button, above a paged list of the column's items. onRefresh resets to page 1 and
 * sends two requests, column info and the first page of items, each answered by a callback built
 * with this activity. Load-more asks for page + 1, and page advances only in appendPage once that
 * page arrives. The static methods taking the activity are how those callbacks and listeners read
 * and change its private fields and views. Ending a subscription needs a login and a confirmation
 * dialog.
 */
package com.ks.kaishustory.pages.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.smallknowledge.SmallKnowledgeMoreAdapter;
import com.ks.kaishustory.adapter.smallknowledge.SmallKnowledgeMoreTypeSection;
import com.ks.kaishustory.base.activity.impl.AbstractActivitySelfCustomizeShare;
import com.ks.kaishustory.bean.smallknowledge.XZSBaseInfo;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * A small-knowledge column: its header with the subscriber count and subscribe button, and its
 * stories and articles grouped by day, a page at a time. Sharing sends the column's short link,
 * or its long one when no short link comes back.
 */
public class SmallKnowledgeMoreListActivity extends AbstractActivitySelfCustomizeShare implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Fixed page code returned by getPageCode.
     */
    static final String PAGE_CODE = "column";

    boolean bEXPANDED = true;

    private int columnId;
    private String columnName;
    private boolean isLittleKnowledge;
    private XZSBaseInfo baseInfo;
    private boolean isStoryColumn;
    private int subscribeCount;
    private boolean subscribed;
    private int total;
    private String latestSaletime;
    /**
     * One-based page of the last items shown; set to 1 by onRefresh and showFirstPage and
     * incremented only by appendPage.
     */
    private int page = 1;
    /**
     * Fixed at 1 and sent with every list request, also handed to each list callback.
     */
    private final int sort = 1;

    private SmallKnowledgeMoreAdapter mAdapter;
    private RecyclerView recyclerView;
    private View layoutTitle;
    private View toolbar;
    private TextView topTitle;
    private ImageView ivBack;
    private ImageView ivShare;
    private TextView tvSubscribeCount;
    private SimpleDraweeView ivIcon;
    private SimpleDraweeView ivCover;
    private TextView tvName;
    private TextView tvSubscribe;
    private TextView tvTotal;
    private TextView tvListState;

    public static void startActivity(Context context, int id, String title, boolean isLittleKnowledge) {
        Intent intent = new Intent(context, SmallKnowledgeMoreListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("isLittleKnowledge", isLittleKnowledge);
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_small_knowledge_more;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing id extra gives column 0.
        columnId = getIntent().getIntExtra("id", 0);
        columnName = getIntent().getStringExtra("title");
        isLittleKnowledge = getIntent().getBooleanExtra("isLittleKnowledge", false);
        layoutTitle = findViewById(R.id.layout_title);
        toolbar = findViewById(R.id.layout_toolbar);
        topTitle = (TextView) findViewById(R.id.bar_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        tvSubscribeCount = (TextView) findViewById(R.id.tv_subscribe_count);
        ivIcon = (SimpleDraweeView) findViewById(R.id.iv_column_icon);
        ivCover = (SimpleDraweeView) findViewById(R.id.iv_column_cover);
        tvName = (TextView) findViewById(R.id.tv_column_name);
        tvSubscribe = (TextView) findViewById(R.id.tv_subscribe);
        tvTotal = (TextView) findViewById(R.id.tv_story_total);
        tvListState = (TextView) findViewById(R.id.tv_list_state);
        topTitle.setText(columnName);
        ((AppBarLayout) findViewById(R.id.app_bar)).addOnOffsetChangedListener(new AppBarStateListener(this));
        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(new ShareClickListener(this));
        tvSubscribe.setOnClickListener(new SubscribeClickListener(this));
        // Built from the intent values, so it must come after they are read.
        mAdapter = new SmallKnowledgeMoreAdapter(columnId, columnName, isLittleKnowledge);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnItemTouchListener(mAdapter.innerItemListner);
        // Registers this activity with BaseQuickAdapter, so onLoadMoreRequested runs as the user
        // nears the end of the list.
        mAdapter.setOnLoadMoreListener(this, recyclerView);
        // Runs last, after every view and the adapter exist, since the callbacks write to them.
        onRefresh();
    }

    public SmallKnowledgeMoreAdapter getAdapter() {
        return mAdapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void onRefresh() {
        // Reset before the requests so a refresh always asks for page 1; each reply is handled by
        // its own callback.
        page = 1;
        showLoadingDialog();
        HttpRequestHelper.getColumnInfo(columnId, new ColumnInfoRequestCallback(this));
        // true marks this as the first-page request; load-more passes false.
        HttpRequestHelper.getColumnStoryList(columnId, page, sort, new StoryListRequestCallback(this, true, sort));
    }

    @Override
    public void onLoadMoreRequested() {
        // page is not advanced here, e.g. with page 2 this asks for 3, and page becomes 3 only
        // when appendPage runs, so a failed load-more asks for 3 again.
        HttpRequestHelper.getColumnStoryList(columnId, page + 1, sort, new StoryListRequestCallback(this, false, sort));
    }

    @Override
    protected String getTitleName() {
        return columnName;
    }

    @Override
    protected String getUmPageName() {
        return "小知识列表";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void popShareSheet(String jsonStc, String pageCode) {
        super.popShareSheet(jsonStc, pageCode);
    }

    /** Each channel shares the column's short link, asked for first. */
    @Override
    protected void doshare(SHARE_MEDIA platform) {
        // Uses the column's own share URL when the info reply gave one, else one built from the
        // base URL and column id.
        String url = shareUrl();
        // The share itself is sent from the short-link callback, which also carries the listener
        // that reports the result.
        HttpRequestHelper.getShortUrl(url, new ShareUrlRequestCallback(this, platform, url, new ShareResultListener(this)));
    }

    private String shareUrl() {
        if (baseInfo != null && !TextUtils.isEmpty(baseInfo.shareurl)) {
            return baseInfo.shareurl;
        }
        // e.g. column 42 gives the base URL followed by column/42.
        return HttpRequestHelper.getBaseUrl() + "column/" + columnId;
    }

    private void showSubscribed() {
        // Text and selected state change together so the button's look and label stay in step.
        tvSubscribe.setText("已订阅");
        tvSubscribe.setSelected(true);
    }

    private void showUnsubscribed() {
        tvSubscribe.setText("订阅");
        tvSubscribe.setSelected(false);
    }

    /** Logged out: log in first. Subscribed: ask before ending it. Else subscribe. */
    private void onSubscribeClick() {
        if (!KaishuApplication.isLogined()) {
            // Returns without subscribing; the login screen is opened with 5 passed as it stands.
            LoginByPhoneActivity.startActivity(getContext(), 5);
            return;
        }
        if (subscribed) {
            // Ending a subscription asks first, while subscribing below sends the request at once.
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.setMessage("确定不再订阅吗？");
            dialog.setPositiveButton("确定", new ConfirmUnsubscribeClickListener(this, dialog));
            dialog.setNegativeButton("取消", new DismissClickListener(this, dialog));
            dialog.show();
        } else {
            // true subscribes; unsubscribe sends the same request with false, and both use
            // SubscribeRequestCallback.
            HttpRequestHelper.subscribeColumn(columnId, true, new SubscribeRequestCallback(this));
        }
    }

    /**
     * Only the loading dialog is dismissed, since this activity holds no refresh layout;
     * non-positive drawable ids become 0.
     */
    private void showListState(int drawableId, String message, View.OnClickListener listener) {
        dismissLoadingDialog();
        tvListState.setVisibility(View.VISIBLE);
        tvListState.setText(message);
        tvListState.setCompoundDrawablesWithIntrinsicBounds(0, drawableId > 0 ? drawableId : 0, 0, 0);
        tvListState.setOnClickListener(listener);
    }

    // Share and column

    static int getColumnId(SmallKnowledgeMoreListActivity a) {
        return a.columnId;
    }

    /** The share's description for analytics and the sheet. */
    static String buildShareJson(SmallKnowledgeMoreListActivity a, String shareType) {
        // share-type is added only when the given type is neither null nor empty.
        JSONObject object = new JSONObject();
        object.put("columnid", a.columnId);
        object.put("title", a.columnName);
        if (!TextUtils.isEmpty(shareType)) {
            object.put("share-type", shareType);
        }
        return object.toJSONString();
    }

    static String getPageCode(SmallKnowledgeMoreListActivity a) {
        return PAGE_CODE;
    }

    // Header views and styling

    static View getLayoutTitle(SmallKnowledgeMoreListActivity a) {
        return a.layoutTitle;
    }

    static View getToolbar(SmallKnowledgeMoreListActivity a) {
        return a.toolbar;
    }

    static TextView getTopTitle(SmallKnowledgeMoreListActivity a) {
        return a.topTitle;
    }

    static ImageView getIvBack(SmallKnowledgeMoreListActivity a) {
        return a.ivBack;
    }

    static ImageView getIvShare(SmallKnowledgeMoreListActivity a) {
        return a.ivShare;
    }

    /**
     * VISIBLE and INVISIBLE, not GONE, so the button keeps its space and the header does not
     * shift.
     */
    static void showSubscribeButton(SmallKnowledgeMoreListActivity a) {
        a.tvSubscribe.setVisibility(View.VISIBLE);
    }

    static void hideSubscribeButton(SmallKnowledgeMoreListActivity a) {
        a.tvSubscribe.setVisibility(View.INVISIBLE);
    }

    static XZSBaseInfo getBaseInfo(SmallKnowledgeMoreListActivity a) {
        return a.baseInfo;
    }

    /**
     * Setters return the value stored so a caller can assign and use it in one expression.
     */
    static XZSBaseInfo setBaseInfo(SmallKnowledgeMoreListActivity a, XZSBaseInfo info) {
        a.baseInfo = info;
        return info;
    }

    static boolean setStoryColumn(SmallKnowledgeMoreListActivity a, boolean isStoryColumn) {
        a.isStoryColumn = isStoryColumn;
        return isStoryColumn;
    }

    // Subscriber count

    static int getSubscribeCount(SmallKnowledgeMoreListActivity a) {
        return a.subscribeCount;
    }

    static int setSubscribeCount(SmallKnowledgeMoreListActivity a, int count) {
        a.subscribeCount = count;
        return count;
    }

    /**
     * Returns the new count, e.g. 9 becomes 10 and 10 is returned, ready to display.
     */
    static int incrementSubscribeCount(SmallKnowledgeMoreListActivity a) {
        return ++a.subscribeCount;
    }

    static int decrementSubscribeCount(SmallKnowledgeMoreListActivity a) {
        // Returns the new count, e.g. 10 becomes 9.
        return --a.subscribeCount;
    }

    static TextView getTvSubscribeCount(SmallKnowledgeMoreListActivity a) {
        return a.tvSubscribeCount;
    }

    static SimpleDraweeView getIvIcon(SmallKnowledgeMoreListActivity a) {
        return a.ivIcon;
    }

    static SimpleDraweeView getIvCover(SmallKnowledgeMoreListActivity a) {
        return a.ivCover;
    }

    static String setColumnName(SmallKnowledgeMoreListActivity a, String name) {
        a.columnName = name;
        return name;
    }

    static TextView getTvName(SmallKnowledgeMoreListActivity a) {
        return a.tvName;
    }

    // Subscription

    static boolean isSubscribed(SmallKnowledgeMoreListActivity a) {
        return a.subscribed;
    }

    static boolean setSubscribed(SmallKnowledgeMoreListActivity a, boolean subscribed) {
        a.subscribed = subscribed;
        return subscribed;
    }

    static void showSubscribed(SmallKnowledgeMoreListActivity a) {
        a.showSubscribed();
    }

    static void showUnsubscribed(SmallKnowledgeMoreListActivity a) {
        a.showUnsubscribed();
    }

    static void onSubscribeClick(SmallKnowledgeMoreListActivity a) {
        a.onSubscribeClick();
    }

    // List

    static void showLoadFailed(SmallKnowledgeMoreListActivity a) {
        // Besides the failure line, the adapter is told its load-more failed so its footer leaves
        // the loading state.
        a.showListState(0, "加载失败", null);
        a.mAdapter.loadMoreFail();
    }

    static void hideListState(SmallKnowledgeMoreListActivity a) {
        // Only hides the line; any retry listener on it stays attached.
        a.dismissLoadingDialog();
        a.tvListState.setVisibility(View.GONE);
    }

    static int getTotal(SmallKnowledgeMoreListActivity a) {
        return a.total;
    }

    static int setTotal(SmallKnowledgeMoreListActivity a, int total) {
        a.total = total;
        return total;
    }

    static void showTotal(SmallKnowledgeMoreListActivity a, int total) {
        // e.g. total 12 shows 共12期.
        a.tvTotal.setText("共" + total + "期");
    }

    static String setLatestSaletime(SmallKnowledgeMoreListActivity a, String saletime) {
        a.latestSaletime = saletime;
        return saletime;
    }

    static void showFirstPage(SmallKnowledgeMoreListActivity a, List<SmallKnowledgeMoreTypeSection> sections) {
        // The first page's data replaces every row, and page goes back to 1 with it.
        a.page = 1;
        a.mAdapter.setNewData(sections);
    }

    static void appendPage(SmallKnowledgeMoreListActivity a, List<SmallKnowledgeMoreTypeSection> sections) {
        // Advanced only here, after the page has arrived, so the next load-more asks for the one
        // after it.
        a.page++;
        a.mAdapter.addData(sections);
        // loadMoreComplete lets the adapter ask for more again, whereas loadMoreEnd stops further
        // requests.
        a.mAdapter.loadMoreComplete();
    }

    static void showEmptyList(SmallKnowledgeMoreListActivity a, int drawableId, String message, boolean showButton) {
        // Clearing the data first keeps old rows from showing under the empty message.
        a.mAdapter.setNewData(null);
        a.showListState(drawableId, message, null);
    }

    static void loadMoreEnd(SmallKnowledgeMoreListActivity a) {
        a.mAdapter.loadMoreEnd();
    }

    static void showDataError(SmallKnowledgeMoreListActivity a) {
        a.showListState(0, "数据异常", null);
        a.mAdapter.loadMoreFail();
    }

    static void showNetworkUnavailable(SmallKnowledgeMoreListActivity a) {
        // showListState clears the click listener, so a retry has to be attached afterwards
        // through setRetryListener.
        a.showListState(0, "网络不可用，点击重试", null);
        a.mAdapter.loadMoreFail();
    }

    static void setRetryListener(SmallKnowledgeMoreListActivity a, View.OnClickListener retry) {
        a.tvListState.setOnClickListener(retry);
    }

    static void unsubscribe(SmallKnowledgeMoreListActivity a) {
        // Same request as subscribing, with false; the shared callback handles both replies.
        HttpRequestHelper.subscribeColumn(a.columnId, false, new SubscribeRequestCallback(a));
    }

    // Share results

    static void onShareSuccess(SmallKnowledgeMoreListActivity a, SHARE_MEDIA platform) {
        // Each share result closes the share dialog with a message; success and cancel do not use
        // the platform.
        a.dimissShareDialog("分享成功");
    }

    static void onShareFailed(SmallKnowledgeMoreListActivity a, String message) {
        a.dimissShareDialog(message);
    }

    static void onShareCancel(SmallKnowledgeMoreListActivity a, SHARE_MEDIA platform) {
        a.dimissShareDialog("分享取消");
    }

    static void shareWithUrl(SmallKnowledgeMoreListActivity a, SHARE_MEDIA platform, String url, UMShareListener listener) {
        // The text is the column name, a space, then the URL, e.g. name X and url U give "X U".
        new ShareAction(a).setPlatform(platform).withText(a.columnName + " " + url).setCallback(listener).share();
    }
}
