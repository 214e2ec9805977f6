/*
 * Builds a scrolling list with a banner, a row of nav buttons and server-defined layout blocks
 * below them. initView first shows any cached layout, then loadAll sends the banner, nav and
 * layout requests in parallel. The fields are private, so the callbacks and parse tasks of this
 * package write their results back through the static helpers at the bottom. onLoadMoreRequested
 * reads the paging state those helpers store and fetches the next PAGE_SIZE items of the last
 * block. One video tag is kept so that videos can be released when the view is destroyed.
 */
package com.ks.kaishustory.homepage.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.hometab.HomeQinziRecyclerAdapter;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.HomeButtonItem;
import com.ks.kaishustory.bean.QinziCustomShowItem;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.listner.OnItemVideoPreparedListener;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.NetCacheUtils;
import com.ks.kaishustory.video.CustomManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 妈妈微课 tab of the main screen: banner, navigation buttons, then the parenting layout blocks,
 * whose last block continues a page at a time. A list video stops once it scrolls out of view.
 */
public class HomeWeikeFragment extends AbstractFatherFragment implements OnItemVideoPreparedListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Page size sent with every load-more request.
     */
    static final int PAGE_SIZE = 20;
    /**
     * createHeader builds exactly this many cells, so each of the three nav lists ends up with
     * four entries.
     */
    private static final int NAV_COUNT = 4;

    boolean mFull;

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView mListState;
    private HomeQinziRecyclerAdapter mAdapter;
    private View mBannerView;
    private LinearLayout mBannerPages;
    private View mNavView;
    private final List<SimpleDraweeView> mNavIcons = new ArrayList<>();
    private final List<TextView> mNavTitles = new ArrayList<>();
    private final List<View> mNavViews = new ArrayList<>();
    /**
     * setBannerList replaces this list whole, and refreshBanner hands whichever list is current to
     * BannerPages.show.
     */
    private List<AdBanner> mBannerList = new ArrayList<>();
    private WeikeLayoutParseTask mLayoutTask;
    private WeikeLayoutPageNextParseTask mNextPageTask;
    private String mVideoTag;
    /**
     * Id of the block that pages. While it is 0 or less, onLoadMoreRequested ends paging without
     * sending a request.
     */
    private int mLastLayoutId;
    /**
     * Layout value the next-page task passes to changeToShowItem, so appended items are converted
     * the same way as the block they extend.
     */
    private int mLastLayout;
    /**
     * Starts at 1, so the first load-more asks for page 2. After that the next-page task
     * overwrites it with the server's page_no.
     */
    private int mPageNo = 1;
    /**
     * Cleared when a page reports no more or comes back empty. replaceLayoutItems sets it back to
     * true.
     */
    private boolean mHasMore = true;
    /**
     * Until this is set, load-more ends at once, so the adapter cannot ask for page 2 before any
     * layout has arrived.
     */
    private boolean mFirstLoaded;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_weike;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.weike_my_bought).setOnClickListener(new MyBoughtClickListener(this));
        mListState = view.findViewById(R.id.tv_list_state);
        mRefreshLayout = view.findViewById(R.id.swipe_refresh_widget);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAll();
            }
        });
        mRecyclerView = view.findViewById(R.id.recycler_view);
        // Six spans, and SpanSizeLookupImpl gives each item its share of a row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));
        mAdapter = new HomeQinziRecyclerAdapter(this);
        mAdapter.setSpanSizeLookup(new SpanSizeLookupImpl(this));
        mAdapter.addHeaderView(createHeader());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(mAdapter.innerItemListner);
        mRecyclerView.addOnScrollListener(new RecyclerScrollListener(this));
        // Once the RecyclerView is registered, the adapter calls onLoadMoreRequested when the end
        // of the list is reached.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);

        // A non-empty cache is shown before the network reply arrives, and loadAll still runs
        // afterwards to refresh it. The task gets only a weak reference, so it does not keep a
        // destroyed fragment alive.
        String cachedLayout = NetCacheUtils.mmwkLayoutCache(null);
        if (!TextUtils.isEmpty(cachedLayout)) {
            new CachedWeikeLayoutParseTask(new WeakReference<>(this), cachedLayout).execute();
        }
        loadAll();
    }

    private View createHeader() {
        // Inflated with no parent. The adapter attaches it as a header, so it scrolls with the
        // items.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.header_home_weike, null);
        mBannerView = header.findViewById(R.id.weike_banner);
        mBannerPages = header.findViewById(R.id.weike_banner_pages);
        mNavView = header.findViewById(R.id.weike_nav);
        LinearLayout nav = (LinearLayout) mNavView;
        for (int i = 0; i < NAV_COUNT; i++) {
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            SimpleDraweeView icon = new SimpleDraweeView(getContext());
            TextView title = new TextView(getContext());
            cell.addView(icon, new LinearLayout.LayoutParams(120, 120));
            cell.addView(title);
            // A tap opens the link only when the cell's tag is a HomeButtonItem with a non-empty
            // link. Any other tap does nothing.
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag instanceof HomeButtonItem && !TextUtils.isEmpty(((HomeButtonItem) tag).link)) {
                        MainTabActivity.startActivity(v.getContext(), ((HomeButtonItem) tag).link);
                    }
                }
            });
            // A width of 0 with weight 1 gives each of the four cells an equal share of the row.
            nav.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            mNavIcons.add(icon);
            mNavTitles.add(title);
            mNavViews.add(cell);
        }
        return header;
    }

    /**
     * Runs on first show, on pull-to-refresh and on retry taps. The three requests complete
     * independently, so the banner, nav and layout can each succeed or fail on their own.
     */
    private void loadAll() {
        mListState.setVisibility(View.GONE);
        HttpRequestHelper.getQinziBanner(new BannerResponseCallback(this));
        HttpRequestHelper.getQinziNav(new NavResponseCallback(this));
        HttpRequestHelper.getQinziLayout(new LayoutResponseCallback(this));
    }

    @Override
    public void onLoadMoreRequested() {
        // Paging ends at once if the first layout has not loaded, if the server reported no more,
        // or if no paging block id is known. Otherwise it asks for mPageNo + 1, which is page 2
        // right after the first load.
        if (!mFirstLoaded || !mHasMore || mLastLayoutId <= 0) {
            mAdapter.loadMoreEnd();
            return;
        }
        HttpRequestHelper.getQinziLayoutPage(mLastLayoutId, mPageNo + 1, PAGE_SIZE, new NextPageResponseCallback(this));
    }

    @Override
    public void onVideoPrepared(String key) {
        // Only the latest key is kept, and onDestroyView uses it to release videos.
        mVideoTag = key;
        CustomManager.onPauseOthers(key);
    }

    @Override
    public void onDestroyView() {
        // Released before super.onDestroyView is called. If no video was ever prepared, nothing is
        // released.
        if (mVideoTag != null) {
            CustomManager.releaseAllVideos(mVideoTag);
        }
        super.onDestroyView();
    }

    /**
     * Stops the spinner and turns the state text into a retry button. loadAll hides the text
     * again.
     */
    private void showState(String message) {
        mRefreshLayout.setRefreshing(false);
        mListState.setText(message);
        mListState.setVisibility(View.VISIBLE);
        mListState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAll();
            }
        });
    }

    // Helpers of the callbacks and tasks in this package.

    static Activity getActivity(HomeWeikeFragment f) {
        return f.getActivity();
    }

    static Context getArgs(HomeWeikeFragment f) {
        return f.getContext();
    }

    static BaseQuickAdapter<QinziCustomShowItem, ?> getAdapter(HomeWeikeFragment f) {
        return f.mAdapter;
    }

    static RecyclerView getRecyclerView(HomeWeikeFragment f) {
        return f.mRecyclerView;
    }

    static String getVideoTag(HomeWeikeFragment f) {
        return f.mVideoTag;
    }

    static List<SimpleDraweeView> getNavIcons(HomeWeikeFragment f) {
        return f.mNavIcons;
    }

    static List<TextView> getNavTitles(HomeWeikeFragment f) {
        return f.mNavTitles;
    }

    static List<View> getNavViews(HomeWeikeFragment f) {
        return f.mNavViews;
    }

    static WeikeLayoutParseTask getLayoutTask(HomeWeikeFragment f) {
        return f.mLayoutTask;
    }

    static void setLayoutTask(HomeWeikeFragment f, WeikeLayoutParseTask task) {
        f.mLayoutTask = task;
    }

    static WeikeLayoutPageNextParseTask getNextPageTask(HomeWeikeFragment f) {
        return f.mNextPageTask;
    }

    static void setNextPageTask(HomeWeikeFragment f, WeikeLayoutPageNextParseTask task) {
        f.mNextPageTask = task;
    }

    static int getLastLayout(HomeWeikeFragment f) {
        return f.mLastLayout;
    }

    static void setLastLayout(HomeWeikeFragment f, int layout) {
        f.mLastLayout = layout;
    }

    static void setLastLayoutId(HomeWeikeFragment f, int layoutId) {
        f.mLastLayoutId = layoutId;
    }

    static void setPageNo(HomeWeikeFragment f, int pageNo) {
        f.mPageNo = pageNo;
    }

    static void setCurrentPage(HomeWeikeFragment f, int page) {
        f.mPageNo = page;
    }

    static void setHasMore(HomeWeikeFragment f, boolean hasMore) {
        f.mHasMore = hasMore;
    }

    static void setFirstLoaded(HomeWeikeFragment f, boolean loaded) {
        f.mFirstLoaded = loaded;
    }

    /** Only the banners the app can open are shown. */
    static List<AdBanner> convertBanners(HomeWeikeFragment f, List<AdBanner> banners) {
        // Keeps the input order and drops null entries and any type KaishuJumpUtils does not
        // accept. An empty input gives an empty list.
        List<AdBanner> shown = new ArrayList<>();
        for (AdBanner banner : banners) {
            if (banner != null && KaishuJumpUtils.isSupportedType(banner.contenttype, banner.contentid)) {
                shown.add(banner);
            }
        }
        return shown;
    }

    static void setBannerList(HomeWeikeFragment f, List<AdBanner> banners) {
        f.mBannerList = banners;
    }

    static void refreshBanner(HomeWeikeFragment f) {
        BannerPages.show(f.mBannerPages, f.mBannerView, new BannerHolderCreator(f), f.mBannerList);
    }

    static void hideBanner(HomeWeikeFragment f) {
        f.mBannerView.setVisibility(View.GONE);
    }

    static void hideNavView(HomeWeikeFragment f) {
        f.mNavView.setVisibility(View.GONE);
    }

    static void hideLoadingView(HomeWeikeFragment f) {
        f.mNavView.setVisibility(View.VISIBLE);
    }

    static void hideLayoutLoading(HomeWeikeFragment f) {
        f.mRefreshLayout.setRefreshing(false);
        f.mListState.setVisibility(View.GONE);
    }

    static void hideLoadingLayout(HomeWeikeFragment f) {
        f.mListState.setVisibility(View.GONE);
    }

    static void hideRefreshing(HomeWeikeFragment f) {
        f.mRefreshLayout.setRefreshing(false);
    }

    static void hideLoadingFooter(HomeWeikeFragment f) {
        f.mAdapter.loadMoreFail();
    }

    /** The nav row falls back to the cached buttons. */
    static void onNavError(HomeWeikeFragment f) {
        // A cached nav string is replayed through the normal success callback with a null call and
        // id 0, so cached and live data follow one path.
        String cached = NetCacheUtils.mmwkNavCache(null);
        if (TextUtils.isEmpty(cached)) {
            hideNavView(f);
        } else {
            new NavResponseCallback(f).onResponse(null, cached, 0);
        }
    }

    /** The layout falls back to the cached one, else the failure is shown. */
    static void onLayoutError(HomeWeikeFragment f) {
        String cached = NetCacheUtils.mmwkLayoutCache(null);
        // The cache is used only while the list is still empty. Items that are already shown stay,
        // and only the spinner stops. The failure text appears only when nothing is shown and no
        // cache exists.
        if (TextUtils.isEmpty(cached) || !f.mAdapter.getData().isEmpty()) {
            if (f.mAdapter.getData().isEmpty()) {
                f.showState("加载失败，点击重试");
            }
            hideRefreshing(f);
            return;
        }
        new CachedWeikeLayoutParseTask(new WeakReference<>(f), cached).execute();
        hideRefreshing(f);
    }

    static void onNetError(HomeWeikeFragment f) {
        // Also marks any pending load-more as failed.
        f.showState("网络不可用，点击重试");
        f.mAdapter.loadMoreFail();
    }

    static void showLayoutItems(HomeWeikeFragment f, List<QinziCustomShowItem> items) {
        f.mAdapter.setNewData(items);
    }

    static void replaceLayoutItems(HomeWeikeFragment f, List<QinziCustomShowItem> items) {
        // Unlike showLayoutItems, this also resets mHasMore, so paging can resume after a fresh
        // first page.
        f.mHasMore = true;
        f.mAdapter.setNewData(items);
    }

    static void appendPageItems(HomeWeikeFragment f, List<QinziCustomShowItem> items) {
        // Must run after setHasMore, because mHasMore decides whether the footer allows another
        // load or shows the end.
        f.mAdapter.addData(items);
        if (f.mHasMore) {
            f.mAdapter.loadMoreComplete();
        } else {
            f.mAdapter.loadMoreEnd();
        }
    }
}
