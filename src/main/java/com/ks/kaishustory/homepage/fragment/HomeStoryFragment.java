package com.ks.kaishustory.homepage.fragment;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.hometab.HomeStoryRecyclerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.HomeButtonItem;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.NetCacheUtils;
import com.ks.kaishustory.view.KsAvatarView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 听故事 tab of the main screen: the search, bought and avatar entries, and the feed of floors
 * (first page from the cache, then from the backend; next pages continue the last floor).
 */
public class HomeStoryFragment extends AbstractFatherFragment {

    /** Whether the "bought" entry shows its update dot. */
    public boolean mybuyUpdatePointShown;
    public boolean isVisibleToUser;
    public boolean homeAdvertiseLoadedFinished;
    public boolean homeAdvertiseHasShow;
    public List<StoryCustomShowItem> TshowItems;

    private HomeStoryRecyclerAdapter storyAdapter;
    private RecyclerView recyclerView;
    private TextView loginTipView;
    private View mybuyUpdatePoint;
    private View bannerView;
    private LinearLayout bannerPages;
    private List<AdBanner> adBanners = new ArrayList<>();
    private SimpleDraweeView ufoView;
    private DialogPlus popupDialog;
    private LinearLayout buttonRow;
    private List<View> buttonItemList = new ArrayList<>();
    private static final int BUTTON_COUNT = 4;
    private View popupView;

    private boolean storyLayoutLoaded;
    private boolean hasMoreStory = true;
    private int storyPageNo;
    private int layoutPageNo;
    private int lastLayout;
    private int lastLayoutId;
    private int lastLayoutIndex;
    private String lastLayoutTitle;

    public void showMybuyUpdatePoint(boolean show) {
        mybuyUpdatePointShown = show;
        if (mybuyUpdatePoint != null) {
            mybuyUpdatePoint.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_story;
    }

    @Override
    protected void initView(View view) {
        loginTipView = view.findViewById(R.id.story_login_tip);
        mybuyUpdatePoint = view.findViewById(R.id.story_bought_point);
        showMybuyUpdatePoint(mybuyUpdatePointShown);
        view.findViewById(R.id.story_search).setOnClickListener(new SearchClickListener(this));
        view.findViewById(R.id.story_bought).setOnClickListener(new BoughtClickListener(this));
        ((KsAvatarView) view.findViewById(R.id.story_avatar)).setOnKsAvatarClickLisenter(new AvatarClickListener(this));

        recyclerView = view.findViewById(R.id.story_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));
        storyAdapter = new HomeStoryRecyclerAdapter(this);
        storyAdapter.setSpanSizeLookup(new StoryGridSpanSizeLookup(this));
        storyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadNextPage();
            }
        }, recyclerView);
        View header = LayoutInflater.from(getContext()).inflate(R.layout.header_home_story_banner, recyclerView, false);
        bannerView = header.findViewById(R.id.story_banner);
        bannerPages = header.findViewById(R.id.story_banner_pages);
        buttonRow = header.findViewById(R.id.story_buttons);
        for (int i = 0; i < BUTTON_COUNT; i++) {
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.addView(new SimpleDraweeView(getContext()), new LinearLayout.LayoutParams(120, 120));
            cell.addView(new TextView(getContext()));
            cell.setVisibility(View.INVISIBLE);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag instanceof HomeButtonItem && !TextUtils.isEmpty(((HomeButtonItem) tag).link)) {
                        MainTabActivity.startActivity(v.getContext(), ((HomeButtonItem) tag).link);
                    }
                }
            });
            buttonRow.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            buttonItemList.add(cell);
        }
        storyAdapter.addHeaderView(header);
        recyclerView.setAdapter(storyAdapter);
        ufoView = view.findViewById(R.id.story_ufo);
        ufoView.setOnClickListener(new UfoClickListener(this));
        recyclerView.addOnItemTouchListener(storyAdapter.innerItemListner);
    }

    @Override
    protected void initData() {
        String cache = NetCacheUtils.dayRecommendCache(null);
        if (!TextUtils.isEmpty(cache)) {
            new MyAsycnTask(new WeakReference<>(this), cache).execute();
        }
        HttpRequestHelper.getHomeAdBannerList(new AdBannerListRequestCall(this));
        HttpRequestHelper.getStoryLayout(new StoryLayoutRequestCall(this));
        HttpRequestHelper.getHomeUfo(new UfoRequestCall(this));
        HttpRequestHelper.getHomeButtons(new HomeButtonRequestCall(this));
    }

    void loadNextPage() {
        if (!storyLayoutLoaded || !hasMoreStory) {
            storyAdapter.loadMoreEnd();
            return;
        }
        HttpRequestHelper.getStoryLayoutPageNext(storyPageNo + 1, lastLayoutId, new StoryLayoutPageNextRequestCall(this));
    }

    // ---- feed ----

    static HomeStoryRecyclerAdapter getStoryAdapter(HomeStoryFragment f) {
        return f.storyAdapter;
    }

    static void showStoryItems(HomeStoryFragment f, List<StoryCustomShowItem> items) {
        f.storyPageNo = 1;
        f.hasMoreStory = true;
        f.storyAdapter.setNewData(items);
        f.storyAdapter.setEnableLoadMore(true);
    }

    /** Rows from the cache, shown until the backend's first page arrives. */
    static void showStoryLayoutItems(HomeStoryFragment f, List<StoryCustomShowItem> items) {
        if (!f.storyLayoutLoaded) {
            f.storyAdapter.setNewData(items);
        }
    }

    static void appendStoryItems(HomeStoryFragment f, List<StoryCustomShowItem> items) {
        if (items != null && !items.isEmpty()) {
            f.storyAdapter.addData(items);
        }
        if (f.hasMoreStory) {
            f.storyAdapter.loadMoreComplete();
        } else {
            f.storyAdapter.loadMoreEnd();
        }
    }

    static void hideStoryLayout(HomeStoryFragment f) {
        f.hasMoreStory = false;
    }

    static void onStoryLayoutError(HomeStoryFragment f) {
        f.dismissLoadingDialog();
    }

    static void onStoryLayoutLoading(HomeStoryFragment f) {
        f.dismissLoadingDialog();
    }

    static void onPageNextNetError(HomeStoryFragment f) {
        f.storyAdapter.loadMoreFail();
    }

    static void onPageNextFailed(HomeStoryFragment f) {
        f.storyAdapter.loadMoreFail();
    }

    static void startPageNextLoading(HomeStoryFragment f) {
    }

    static void stopPageNextLoading(HomeStoryFragment f) {
        f.storyAdapter.loadMoreComplete();
    }

    static void setHasMoreStory(HomeStoryFragment f, boolean more) {
        f.hasMoreStory = more;
    }

    static void setStoryPageNo(HomeStoryFragment f, int pageNo) {
        f.storyPageNo = pageNo;
    }

    static void setLayoutPageNo(HomeStoryFragment f, int pageNo) {
        f.layoutPageNo = pageNo;
    }

    static void setStoryLayoutLoaded(HomeStoryFragment f, boolean loaded) {
        f.storyLayoutLoaded = loaded;
    }

    static int getLastLayout(HomeStoryFragment f) {
        return f.lastLayout;
    }

    static void setLastLayout(HomeStoryFragment f, int layout) {
        f.lastLayout = layout;
    }

    static int getLastLayoutId(HomeStoryFragment f) {
        return f.lastLayoutId;
    }

    static void setLastLayoutId(HomeStoryFragment f, int layoutId) {
        f.lastLayoutId = layoutId;
    }

    static int getLastLayoutIndex(HomeStoryFragment f) {
        return f.lastLayoutIndex;
    }

    static void setLastLayoutIndex(HomeStoryFragment f, int index) {
        f.lastLayoutIndex = index;
    }

    static String getLastLayoutTitle(HomeStoryFragment f) {
        return f.lastLayoutTitle;
    }

    static void setLastLayoutTitle(HomeStoryFragment f, String title) {
        f.lastLayoutTitle = title;
    }

    static void loadHomeAdvertise(HomeStoryFragment f) {
        HttpRequestHelper.getHomeAdvertise(new HomeAdverRequestCall(f));
    }

    // ---- button row ----

    static void onButtonListLoading(HomeStoryFragment f) {
        f.buttonRow.setVisibility(View.VISIBLE);
    }

    static void onButtonListEmpty(HomeStoryFragment f) {
        f.buttonRow.setVisibility(View.GONE);
    }

    static void onButtonListError(HomeStoryFragment f) {
        f.buttonRow.setVisibility(View.GONE);
    }

    static List<View> getButtonItemList(HomeStoryFragment f) {
        return f.buttonItemList;
    }

    static View getFirstButtonView(HomeStoryFragment f) {
        return f.buttonItemList.isEmpty() ? null : f.buttonItemList.get(0);
    }

    static void bindButtonItem(HomeStoryFragment f, HomeButtonItem item, int index) {
        LinearLayout cell = (LinearLayout) f.buttonItemList.get(index);
        ((SimpleDraweeView) cell.getChildAt(0)).setImageURI(item.iconurl);
        ((TextView) cell.getChildAt(1)).setText(item.title);
        cell.setTag(item);
        cell.setVisibility(View.VISIBLE);
    }

    // ---- new-user story list ----

    /** Where the first free story's info is fetched from when the new-user list is empty. */
    static Context getStoryInfoCallback(HomeStoryFragment f) {
        return f.getContext();
    }

    /** Puts the stories in the player's queue under the title and opens the player at the index. */
    static void showStoryList(HomeStoryFragment f, List<StoryBean> list, boolean clearAblum, String title, int index, long position) {
        PlayingControlHelper.setPlayingList(list, clearAblum, index);
        PlayingControlHelper.setTitle(title);
        if (f.getActivity() instanceof MainTabActivity) {
            ((MainTabActivity) f.getActivity()).showPlayingPage();
        }
    }

    // ---- popup advert ----

    public void showHomeAdverDialog(AdBanner banner) {
        if (getActivity() == null) {
            return;
        }
        String point = String.valueOf(banner.adid);
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_home_adver, null);
        SimpleDraweeView image = popupView.findViewById(R.id.home_adver_image);
        image.setImageURI(banner.imgurl);
        popupDialog = DialogPlus.newDialog(getActivity())
                .setContentHolder(new ViewHolder(popupView))
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(android.R.color.transparent)
                .setCancelable(true)
                .setOnDismissListener(new NoopDismissListener(this))
                .create();
        // Set after create(): the dialog gives every view with an id a click listener of its own.
        image.setOnClickListener(new PopupAdClickListener(this, point, banner));
        popupView.findViewById(R.id.home_adver_close).setOnClickListener(new PopupCloseClickListener(this, point));
        popupDialog.show();
        AnalysisBehaviorPointRecoder.home_popup_show(point);
    }

    /** The baby-achievement popup, shown when no popup advert was; it comes with H6's share dialog. */
    public void checkNeedshowBabyAchievementDialog() {
    }

    static DialogPlus getPopupDialog(HomeStoryFragment f) {
        return f.popupDialog;
    }

    static void setPopupDialog(HomeStoryFragment f, DialogPlus dialog) {
        f.popupDialog = dialog;
    }

    static void setPopupView(HomeStoryFragment f, View view) {
        f.popupView = view;
    }

    // ---- banner and floating advert ----

    /** Banners without a picture are not shown. */
    static List<AdBanner> filterAdBanners(HomeStoryFragment f, List<AdBanner> banners) {
        List<AdBanner> shown = new ArrayList<>();
        for (AdBanner banner : banners) {
            if (banner != null && !TextUtils.isEmpty(banner.imgurl)) {
                shown.add(banner);
            }
        }
        return shown;
    }

    static void setAdBanners(HomeStoryFragment f, List<AdBanner> banners) {
        f.adBanners = banners;
    }

    static void refreshAdBanners(HomeStoryFragment f) {
        BannerPages.show(f.bannerPages, f.bannerView, new AdBannerHolderCreator(f), f.adBanners);
    }

    static void hideAdBanners(HomeStoryFragment f) {
        f.bannerView.setVisibility(View.GONE);
    }

    static SimpleDraweeView getUfoView(HomeStoryFragment f) {
        return f.ufoView;
    }

    // ---- entries ----

    static TextView getLoginTipView(HomeStoryFragment f) {
        return f.loginTipView;
    }

    static void recordHomeEntry(HomeStoryFragment f, String entry) {
        AnalysisBehaviorPointRecoder.home_nav(entry);
    }

    static Context getLoginContext(HomeStoryFragment f) {
        return f.getContext();
    }

    static Context getBoughtExtras(HomeStoryFragment f) {
        return f.getContext();
    }
}
