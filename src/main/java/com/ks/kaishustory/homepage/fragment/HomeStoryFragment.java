/*
 * Runs the story tab of the main screen. It builds a six-column feed whose header holds a banner
 * pager and a row of four button cells, then fills these from a cached first page and from several
 * backend requests started together in initData. The request callbacks and helper listeners reach
 * the fragment's private state only through the static accessors, each of which takes the fragment
 * as its first argument. Cached rows can replace the feed only until storyLayoutLoaded is set.
 * Paging then runs on storyPageNo and lastLayoutId until hasMoreStory is cleared. When no popup
 * advert is shown, checkNeedshowBabyAchievementDialog picks between the gift dialog, the first
 * gift and the baby-achievement overlay.
 */
package com.ks.kaishustory.homepage.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.HomeButtonItem;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.babyachi.BabyAchiDetailBean;
import com.ks.kaishustory.event.HomeFmLayoutTitle;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.pages.broadcastingstation.BroadcastStationDataUtils;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BabyAchievementUtils;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.NetCacheUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.view.KsAvatarView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.reactivex.functions.Consumer;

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
    /**
     * Holds the last value passed to setUserVisibleHint; logged-out users get the gift dialog only
     * while this is true.
     */
    public boolean isVisibleToUser;
    public boolean homeAdvertiseLoadedFinished;
    public boolean homeAdvertiseHasShow;
    /** The achievement popup was shared or saved since it opened. */
    public boolean babyAchiDlgShareSuccess;
    public List<StoryCustomShowItem> TshowItems;

    /**
     * Holds the feed rows and the banner header, and shows the load-more footer state (complete,
     * end or failed) for every page request.
     */
    private HomeStoryRecyclerAdapter storyAdapter;
    private RecyclerView recyclerView;
    private TextView loginTipView;
    private View mybuyUpdatePoint;
    private View bannerView;
    private LinearLayout bannerPages;
    /**
     * Replaced as a whole by setAdBanners, never appended to; refreshAdBanners hands the current
     * list to the banner pager.
     */
    private List<AdBanner> adBanners = new ArrayList<>();
    private SimpleDraweeView ufoView;
    private DialogPlus popupDialog;
    private LinearLayout buttonRow;
    /**
     * The four header cells made in initView, in display order; bindButtonItem fills them by
     * position.
     */
    private List<View> buttonItemList = new ArrayList<>();
    private static final int BUTTON_COUNT = 4;
    /**
     * The inflated content of the latest popup advert, replaced each time showHomeAdverDialog
     * runs.
     */
    private View popupView;

    /**
     * False until a callback sets it through setStoryLayoutLoaded. While it is false, cached rows
     * may replace the feed and loadNextPage ends paging at once.
     */
    private boolean storyLayoutLoaded;
    /**
     * Starts true so the first load-more can ask for a page. Once hideStoryLayout or
     * setHasMoreStory(false) clears it, both loadNextPage and appendStoryItems close the footer
     * with loadMoreEnd.
     */
    private boolean hasMoreStory = true;
    /**
     * The last feed page shown; showStoryItems resets it to 1, so the next request asks for page
     * 2.
     */
    private int storyPageNo;
    private int layoutPageNo;
    /**
     * These four fields describe the final floor of the loaded feed; lastLayoutId is sent with
     * each next-page request so the new rows continue that floor.
     */
    private int lastLayout;
    private int lastLayoutId;
    private int lastLayoutIndex;
    private String lastLayoutTitle;

    /**
     * Stores the flag first, so initView can apply a state that was set before the view existed,
     * while mybuyUpdatePoint was still null.
     */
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

    /**
     * Creates the tab's views; every click listener is given the fragment itself rather than
     * capturing views.
     */
    @Override
    protected void initView(View view) {
        loginTipView = view.findViewById(R.id.story_login_tip);
        loginTipView.setOnClickListener(new BabyAchievementClickListener(this));
        mybuyUpdatePoint = view.findViewById(R.id.story_bought_point);
        // Applies a dot state recorded before the view was built.
        showMybuyUpdatePoint(mybuyUpdatePointShown);
        view.findViewById(R.id.story_search).setOnClickListener(new SearchClickListener(this));
        view.findViewById(R.id.story_bought).setOnClickListener(new BoughtClickListener(this));
        ((KsAvatarView) view.findViewById(R.id.story_avatar)).setOnKsAvatarClickLisenter(new AvatarClickListener(this));

        recyclerView = view.findViewById(R.id.story_recycler);
        // Six spans per row; StoryGridSpanSizeLookup gives each row its share, so a full-width row
        // takes 6 and, for example, three cards in a row take 2 each.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));
        storyAdapter = new HomeStoryRecyclerAdapter(this);
        storyAdapter.setSpanSizeLookup(new StoryGridSpanSizeLookup(this));
        // Called by the adapter as the list nears its end; loadNextPage either requests a page or
        // closes the footer.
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
        // The cells have equal weight and each shows an icon above a title. They stay INVISIBLE,
        // keeping their space, until bindButtonItem gives them data, so a short button list leaves
        // blank slots rather than shifting the others.
        for (int i = 0; i < BUTTON_COUNT; i++) {
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            // The icon size is given in raw pixels, not density-scaled units.
            cell.addView(new SimpleDraweeView(getContext()), new LinearLayout.LayoutParams(120, 120));
            cell.addView(new TextView(getContext()));
            cell.setVisibility(View.INVISIBLE);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is set only by bindButtonItem; an unbound cell, or an item with an
                    // empty link, ignores taps.
                    Object tag = v.getTag();
                    if (tag instanceof HomeButtonItem && !TextUtils.isEmpty(((HomeButtonItem) tag).link)) {
                        MainTabActivity.startActivity(v.getContext(), ((HomeButtonItem) tag).link);
                    }
                }
            });
            // A width of 0 with weight 1 splits the row evenly among the four cells.
            buttonRow.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            buttonItemList.add(cell);
        }
        storyAdapter.addHeaderView(header);
        recyclerView.setAdapter(storyAdapter);
        ufoView = view.findViewById(R.id.story_ufo);
        ufoView.setOnClickListener(new UfoClickListener(this));
        // The adapter's own touch listener handles taps inside feed rows.
        recyclerView.addOnItemTouchListener(storyAdapter.innerItemListner);
        // Any HomeFmLayoutTitle event redraws the whole feed. The subscription is disposed on
        // DESTROY_VIEW, so it stops before the adapter's view goes away.
        BusProvider.getInstance().toObservable(HomeFmLayoutTitle.class)
                .compose(this.<HomeFmLayoutTitle>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<HomeFmLayoutTitle>() {
                    @Override
                    public void accept(HomeFmLayoutTitle event) {
                        storyAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Shows the cached first page, if there is one, then starts four independent requests. Their
     * callbacks may arrive in any order; cached rows appear only if the backend page has not yet
     * set storyLayoutLoaded.
     */
    @Override
    protected void initData() {
        String cache = NetCacheUtils.dayRecommendCache(null);
        if (!TextUtils.isEmpty(cache)) {
            // The parse task holds the fragment only weakly, so a pending parse does not keep a
            // closed fragment alive.
            new CachedStoryLayoutParseTask(new WeakReference<>(this), cache).execute();
        }
        HttpRequestHelper.getHomeAdBannerList(new AdBannerListRequestCall(this));
        HttpRequestHelper.getStoryLayout(new StoryLayoutRequestCall(this));
        HttpRequestHelper.getHomeUfo(new UfoRequestCall(this));
        HttpRequestHelper.getHomeButtons(new HomeButtonRequestCall(this));
    }

    /**
     * Requests the page after storyPageNo within floor lastLayoutId, so right after showStoryItems
     * it asks for page 2. Before the backend's first page, or after the last one, it only closes
     * the footer.
     */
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

    /**
     * Shows the backend's first page: paging resets to page 1 with more expected, the rows are
     * replaced and load-more is enabled again. Each broadcast row (bFM) then gets its content from
     * its own request, which is passed the whole list and the row.
     */
    static void showStoryItems(HomeStoryFragment f, List<StoryCustomShowItem> items) {
        f.storyPageNo = 1;
        f.hasMoreStory = true;
        f.storyAdapter.setNewData(items);
        f.storyAdapter.setEnableLoadMore(true);
        for (StoryCustomShowItem item : items) {
            if (item.bFM) {
                BroadcastStationDataUtils.requestListData(item.fmmode, item.layoutIndex, items, item, null);
            }
        }
    }

    /** Rows from the cache, shown until the backend's first page arrives. */
    static void showStoryLayoutItems(HomeStoryFragment f, List<StoryCustomShowItem> items) {
        // Skipped once the backend page is in, so a cache parse that finishes late cannot
        // overwrite newer rows.
        if (!f.storyLayoutLoaded) {
            f.storyAdapter.setNewData(items);
        }
    }

    /**
     * Adds a next page (nothing for null or empty). hasMoreStory as it stands at that moment then
     * picks loadMoreComplete when more pages follow or loadMoreEnd when none do.
     */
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
        // Only stops paging; rows already shown stay.
        f.hasMoreStory = false;
    }

    static void onStoryLayoutError(HomeStoryFragment f) {
        // The rows and paging state are left as they were.
        f.dismissLoadingDialog();
    }

    static void onStoryLayoutLoading(HomeStoryFragment f) {
        f.dismissLoadingDialog();
    }

    static void onPageNextNetError(HomeStoryFragment f) {
        // Both page failures put the footer in its failed state; storyPageNo is unchanged, so the
        // next attempt asks for the same page.
        f.storyAdapter.loadMoreFail();
    }

    static void onPageNextFailed(HomeStoryFragment f) {
        f.storyAdapter.loadMoreFail();
    }

    static void startPageNextLoading(HomeStoryFragment f) {
    }

    static void stopPageNextLoading(HomeStoryFragment f) {
        // Settles the footer without adding rows or changing the page number.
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
        // The answer goes to HomeAdverRequestCall; this method shows nothing itself.
        HttpRequestHelper.getHomeAdvertise(new HomeAdverRequestCall(f));
    }

    // ---- button row ----

    static void onButtonListLoading(HomeStoryFragment f) {
        // The row is shown while buttons load and removed on an empty list or an error, so a
        // failed load leaves no blank band in the header.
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
        // Returns null only if no cells exist.
        return f.buttonItemList.isEmpty() ? null : f.buttonItemList.get(0);
    }

    /**
     * Fills one cell: child 0 is the icon and child 1 the title, as built in initView. The tag
     * lets the cell's click listener find the link. The index must be 0 to 3, or get throws
     * IndexOutOfBoundsException.
     */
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
        // The queue is set before the title. The player page opens only when the host is
        // MainTabActivity; in any other host the queue changes but no page opens.
        PlayingControlHelper.setPlayingList(list, clearAblum, index);
        PlayingControlHelper.setTitle(title);
        if (f.getActivity() instanceof MainTabActivity) {
            ((MainTabActivity) f.getActivity()).showPlayingPage();
        }
    }

    // ---- popup advert ----

    public void showHomeAdverDialog(AdBanner banner) {
        // The advert callback can arrive after the fragment has left its activity.
        if (getActivity() == null) {
            return;
        }
        // The advert id as text keys the analytics events for show, click and close.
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
        // The show event is recorded only after the dialog is shown.
        popupDialog.show();
        AnalysisBehaviorPointRecoder.home_popup_show(point);
    }

    /**
     * When no popup advert was shown: logged out on a new device, the gift dialog that leads to login;
     * logged in on a new device, the first gift once a user; otherwise the baby-achievement popup.
     */
    public void checkNeedshowBabyAchievementDialog() {
        // Any devicetag other than "OLD_USER_TAG", null included, counts as a new device.
        boolean newDevice = !"OLD_USER_TAG".equals(KaishuApplication.devicetag);
        if (!KaishuApplication.isLogined()) {
            // A logged-out user on an old device, or with the tab hidden, gets nothing.
            if (newDevice && isVisibleToUser) {
                showReceiveGiftDialog();
            }
            return;
        }
        MasterUser user = KaishuApplication.getMasterUser();
        // The first-gift flag is stored per user id, so another account on the same device can
        // still get its gift; a missing flag reads as false.
        if (newDevice && !(Boolean) SPUtils.get("key_has_show_kaishu_first_gitf" + user.getUserid(), false)) {
            HttpRequestHelper.getKaishuFirstGift(new FirstGiftRequestCall(this, user));
        } else {
            HttpRequestHelper.getBabyAchievement(new BabyAchiRequestCall(this));
        }
    }

    /**
     * Reuses the first-gift layout with the button retitled; the receive and close listeners are
     * both given the dialog.
     */
    private void showReceiveGiftDialog() {
        DialogPlus dialog = DialogPlus.newDialog(getContext())
                .setContentHolder(new ViewHolder(R.layout.dialog_kaishu_first_gift_layout))
                .setContentBackgroundResource(0)
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .create();
        TextView receive = (TextView) dialog.findViewById(R.id.tv_listen_right_now);
        receive.setText("领见面礼");
        receive.setOnClickListener(new ReceiveGiftClickListener(this, dialog));
        dialog.findViewById(R.id.iv_close).setOnClickListener(new GiftCloseClickListener(this, dialog));
        FrescoUtils.bindFrescoFromResource((SimpleDraweeView) dialog.findViewById(R.id.top_img), R.drawable.kaishu_first_gift_top_bg);
        AnalysisBehaviorPointRecoder.layer_show_460("home", "领见面礼");
        dialog.show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    // ---- first gift and baby achievement ----

    /** Plays all stories of the gift product and opens the player; the gift dialog closes once they come. */
    static void playFirstGiftProduct(HomeStoryFragment f, int productId, DialogPlus dialog) {
        HttpRequestHelper.getProductStoryList(productId, new PlayAllRequestCall(f, dialog));
    }

    /** The QR code of the period's favourite story. */
    static void createAchiQrCode(HomeStoryFragment f, BabyAchievementUtils creator, BabyAchiDetailBean.AchieveBean.DayBean day,
                                 BabyAchievementUtils.OnQrCodeCreateFinishCallback callback) {
        // The StoryBean carries only the favourite's ids, fee type and product. With no favourite
        // story, a bare StoryBean is still passed to createQrCode.
        StoryBean story = new StoryBean();
        BabyAchiDetailBean.AchieveBean.DayBean.FavoriteStoryBean favorite = day.getFavoriteStory();
        if (favorite != null) {
            story.setStoryid(favorite.getStoryId());
            story.setAblumId(favorite.getContentId());
            story.setFeetype(favorite.getFeeType());
            story.setProduct(new CommonProductsBean(favorite.getProductId()));
        }
        creator.createQrCode(story, callback);
    }

    /** The period's summary over the screen, with share, save and an animated close. */
    static void showAchiShareDialog(HomeStoryFragment f, BabyAchiDetailBean.AchieveBean.DayBean day, String dateType, Bitmap qrBitmap) {
        // The achievement callback can arrive after detach.
        if (f.getActivity() == null) {
            return;
        }
        // The overlay goes straight into the window's decor view instead of a dialog. It is
        // inflated against decorView for its layout params but attached only at the end.
        ViewGroup decorView = (ViewGroup) f.getActivity().getWindow().getDecorView();
        View contentView = LayoutInflater.from(f.getContext()).inflate(R.layout.dialog_home_baby_achi, decorView, false);
        // Swallows taps on the backdrop so they neither reach the views below nor close the
        // overlay.
        contentView.setOnClickListener(new EmptyClickListener(f));
        LinearLayout mainView = contentView.findViewById(R.id.ll_home_baby_achi_main);
        ((TextView) contentView.findViewById(R.id.tv_home_baby_achi_date)).setText(day.getTimeInterval());
        ((TextView) contentView.findViewById(R.id.tv_home_baby_achi_minutes)).setText(CommonUtils.countFormatInEn((int) day.getListenMinutes()) + "分钟");
        ((TextView) contentView.findViewById(R.id.tv_home_baby_achi_count)).setText(day.getListenStoryCount() + "个故事");
        // The QR block is added hidden. It appears only through createBitmapFromView, so the card
        // on screen lacks it but the shared or saved picture has it.
        View qrCodeLayout = LayoutInflater.from(f.getContext()).inflate(R.layout.layout_baby_achi_bottom_qrcode, mainView, false);
        ((ImageView) qrCodeLayout.findViewById(R.id.iv_baby_achi_qrcode)).setImageBitmap(qrBitmap);
        ShareAction shareAction = new ShareAction(f.getActivity());
        if (day.getFavoriteStory() != null) {
            String name = day.getFavoriteStory().getStoryName();
            ((TextView) contentView.findViewById(R.id.tv_home_baby_achi_story)).setText(f.getString(R.string.baby_achi_book_name_value, name));
            ((TextView) qrCodeLayout.findViewById(R.id.tv_baby_qrcode_book_name)).setText(f.getString(R.string.baby_achi_book_name_value, name));
            // The share text is set only when there is a favourite story.
            shareAction.withText(name);
        }
        qrCodeLayout.setVisibility(View.GONE);
        mainView.addView(qrCodeLayout);
        contentView.findViewById(R.id.tv_home_baby_achi_wechat).setOnClickListener(new ShareWeixinClickListener(f, mainView, qrCodeLayout, shareAction));
        contentView.findViewById(R.id.tv_home_baby_achi_circle).setOnClickListener(new WeixinCircleShareClickListener(f, mainView, qrCodeLayout, shareAction));
        contentView.findViewById(R.id.tv_home_baby_achi_save).setOnClickListener(new SaveImageClickListener(f, mainView, qrCodeLayout));

        // Closing fades the whole overlay while shrinking the card to nothing over 300 ms.
        // DecorRemoveAnimatorListener is handed the overlay and the decor view.
        AnimatorSet closeAnim = new AnimatorSet();
        ObjectAnimator fade = ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0f);
        fade.addUpdateListener(new AnimatorCancelUpdateListener(f, closeAnim));
        closeAnim.playTogether(fade, ObjectAnimator.ofFloat(mainView, "scaleX", 1f, 0f), ObjectAnimator.ofFloat(mainView, "scaleY", 1f, 0f));
        closeAnim.setDuration(300);
        closeAnim.addListener(new DecorRemoveAnimatorListener(f, contentView, decorView));
        // The close listener is given the user id as it stands when the overlay opens.
        contentView.findViewById(R.id.iv_home_baby_achi_close).setOnClickListener(
                new BabyAchiDialogCloseListener(f, KaishuApplication.getMasterUserId(), closeAnim, contentView));
        // Attached last, so the overlay never shows before its listeners are set.
        decorView.addView(contentView);
    }

    /** Draws the main view with its QR code shown, once it has been laid out so. */
    static void createBitmapFromView(HomeStoryFragment f, LinearLayout mainView, View qrCodeLayout, BabyAchievementUtils.BitmapCreateCallback callback) {
        // Makes the QR block visible first. The view is drawn only on the next global layout,
        // after it has been measured with the block, so the picture includes it.
        qrCodeLayout.setVisibility(View.VISIBLE);
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(new MainViewGlobalLayoutListener(f, mainView, qrCodeLayout, callback));
    }

    static void shareBitmap(HomeStoryFragment f, Bitmap bitmap, ShareAction shareAction, LinearLayout mainView, View qrCodeLayout,
                            SHARE_MEDIA platform, String channelName) {
        // The picture is added to the same ShareAction built with the overlay, so a story name set
        // as text there goes with it. ShareResultListener receives the bitmap and the channel
        // name.
        shareAction.withMedia(new UMImage(f.getActivity(), bitmap))
                .setPlatform(platform)
                .setCallback(new ShareResultListener(f, bitmap, channelName))
                .share();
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
        // Drops null entries and those with an empty imgurl, so [a, null, b without imgurl] gives
        // [a]. The input list is left unchanged, but it must not be null, or the loop throws.
        List<AdBanner> shown = new ArrayList<>();
        for (AdBanner banner : banners) {
            if (banner != null && !TextUtils.isEmpty(banner.imgurl)) {
                shown.add(banner);
            }
        }
        return shown;
    }

    static void setAdBanners(HomeStoryFragment f, List<AdBanner> banners) {
        // Stores the given list itself; later changes to it show up on the next refresh.
        f.adBanners = banners;
    }

    static void refreshAdBanners(HomeStoryFragment f) {
        // Hands the pager, the banner frame, a holder creator and the current list to
        // BannerPages.show.
        BannerPages.show(f.bannerPages, f.bannerView, new AdBannerHolderCreator(f), f.adBanners);
    }

    static void hideAdBanners(HomeStoryFragment f) {
        // Hides the whole banner frame; the list in adBanners is kept.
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
        // Only records the analytics event for the entry; the fragment argument is not used.
        AnalysisBehaviorPointRecoder.home_nav(entry);
    }

    static Context getLoginContext(HomeStoryFragment f) {
        return f.getContext();
    }

    static Context getBoughtExtras(HomeStoryFragment f) {
        return f.getContext();
    }
}
