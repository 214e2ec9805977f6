/*
 * Hosts the four main tabs as fragments in a ViewPager that a BottomNavigationBar drives, and on
 * creation sends the one-off startup requests; each request gets a callback holding this activity.
 * initView fills the fragment list, pager and bar in that order, picks the starting tab from the
 * intent, sends the version, icon, push, login and red-dot requests, then opens a pending splash
 * banner and a link extra. The badge items are made once, hidden, and later shown or hidden
 * through the public show and hide methods. The tab indexes live here and are set from outside;
 * the mini player bar is fed through the playing and fly-in animation methods.
 */
package com.ks.kaishustory.homepage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.ShapeBadgeItem;
import com.ashokvarma.bottomnavigation.TextBadgeItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.huawei.android.hms.agent.HMSAgent;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.HomeIcons;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.VersionBeanData;
import com.ks.kaishustory.homepage.eden.EdenFragment;
import com.ks.kaishustory.homepage.fragment.HomeMineFragment;
import com.ks.kaishustory.homepage.fragment.HomeStoryFragment;
import com.ks.kaishustory.homepage.fragment.HomeWeikeFragment;
import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.pages.web.CommonWebviewActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.TokenUtil;
import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The main screen: four tabs (stories, game paradise, parenting, mine) over a pager, with red
 * dots, the version check, the icon theme, push registration, the log-in check, the new user's play
 * list and the mini player bar.
 */
public class MainTabActivity extends KSAbstractActivityBottomBar {

    /**
     * Intent extra for the starting tab; initView turns any value outside 0..3 into tab 0.
     */
    public static final String EXTRA_TAB = "tab_index";
    /**
     * Intent extra with a link that initView opens in the web page after the tabs are built.
     */
    public static final String EXTRA_LINK = "link";
    /**
     * Intent extra that, when true, makes initView request the new user's play list.
     */
    public static final String EXTRA_NEW_USER_LIST = "is_guide_nowlistenstory";

    /** Banner tapped on the splash, opened once the main screen is up. */
    public static AdBanner mAdbannerDataFromFirstActivity;
    /**
     * Held weakly so the static never keeps a finished activity alive; getMainTopActivity returns
     * null before any instance has run initView and after this one is collected.
     */
    private static WeakReference<Activity> sTopActivity;

    private ViewPager mViewPager;
    private BottomNavigationBar mBottomNavigationBar;
    /**
     * Filled once in initView; its order (story, paradise, parenting, mine) is what
     * getHomeStoryFragment and getMineFragment rely on with indexes 0 and 3.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Labels in the same order as fragments; onTabChanged indexes this array by pager position.
     */
    private final String[] titles = {"听故事", "乐园", "妈妈微课", "我的"};
    /**
     * Both indexes are written from outside through the setters; selectPreTab copies lastTabIndex
     * into currentTabIndex.
     */
    private int currentTabIndex;
    private int lastTabIndex;
    /**
     * Number badge on the mine tab; showMineBadeNumberItem writes its text.
     */
    private TextBadgeItem mineNumberBadge;
    private ShapeBadgeItem mineBadge;
    private ShapeBadgeItem qinziBadge;
    private ShapeBadgeItem gameTaskBadge;
    private HomeIcons homeIcons;
    /**
     * Kept as a field so the update and later listeners are given the dialog they close.
     */
    private DialogPlus versionDialog;

    /**
     * Opens the main screen on a given tab index; an index out of range selects tab 0.
     */
    public static void startActivity(Context context, int tab) {
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        CommonUtils.startActivity(context, intent);
    }

    /**
     * Opens the main screen and then the given link in the web page on top of it.
     */
    public static void startActivity(Context context, String link) {
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.putExtra(EXTRA_LINK, link);
        CommonUtils.startActivity(context, intent);
    }

    public static Activity getMainTopActivity() {
        return sTopActivity == null ? null : sTopActivity.get();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main_tab;
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected String getUmPageName() {
        return "首页";
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Set first so getMainTopActivity points at this instance from the start of setup.
        sTopActivity = new WeakReference<Activity>(this);
        // The list is filled before the adapter is made; the adapter gets this activity, which
        // exposes the list through getFragments.
        fragments.add(new HomeStoryFragment());
        fragments.add(new EdenFragment());
        fragments.add(new HomeWeikeFragment());
        fragments.add(new HomeMineFragment());

        mViewPager = findViewById(R.id.main_viewpager);
        // A limit equal to the page count keeps all four fragments alive while switching, so no
        // tab's view is torn down and rebuilt.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(new BottomTabPagerAdapter(getSupportFragmentManager(), this));

        mBottomNavigationBar = findViewById(R.id.bottom_navigation_bar);
        // Every badge starts hidden; later red-dot and coupon results reveal them.
        mineNumberBadge = new TextBadgeItem().hide();
        mineBadge = new ShapeBadgeItem().hide();
        qinziBadge = new ShapeBadgeItem().hide();
        gameTaskBadge = new ShapeBadgeItem().hide();
        // Fixed mode gives each of the four items an equal share of the bar.
        mBottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        // All four items use the same drawable; the first has no badge, and the others get the
        // paradise, parenting and mine number badges in that order.
        mBottomNavigationBar
                .addItem(new BottomNavigationItem(R.drawable.kaishu_album_default, titles[0]))
                .addItem(new BottomNavigationItem(R.drawable.kaishu_album_default, titles[1]).setBadgeItem(gameTaskBadge))
                .addItem(new BottomNavigationItem(R.drawable.kaishu_album_default, titles[2]).setBadgeItem(qinziBadge))
                .addItem(new BottomNavigationItem(R.drawable.kaishu_album_default, titles[3]).setBadgeItem(mineNumberBadge))
                .initialise();
        // The listener is set after initialise so that it receives the first selection made just
        // below.
        mBottomNavigationBar.setTabSelectedListener(new MainTabSelectedListener(this));

        // A tab extra of 5 or -1 becomes 0; selectTab passes true, so the tab listener runs for
        // this first choice too.
        int tab = getIntent().getIntExtra(EXTRA_TAB, 0);
        selectTab(tab < 0 || tab >= fragments.size() ? 0 : tab);

        HttpRequestHelper.getVersionCheck(new VersionCheckCallback(this));
        // Huawei's own update check once its services connect (the agent reports when they are absent).
        HMSAgent.connect(this, new HmsConnectHandler(this));
        // The saved theme string, empty when none was stored, goes to the callback along with the
        // new request.
        HttpRequestHelper.getHomeIcons(new HomeIconsCallback(this, (String) SPUtils.get("getHomeserviceThemes", "")));
        // The saved flag limits registration to once; it defaults to false, so a fresh install
        // registers. The cast unboxes, so the stored value must be a Boolean.
        if (!(Boolean) SPUtils.get("jpush_have_register", false)) {
            // Push is a plain stand-in: the device id stands for the registration id.
            HttpRequestHelper.jpushRegister(TokenUtil.getDeviceid(), new JpushRegisterCallback(this));
        }
        HttpRequestHelper.checkLoginAgain(new LoginAgainCallback(this));
        getRedDotState();
        if (getIntent().getBooleanExtra(EXTRA_NEW_USER_LIST, false)) {
            // The request carries the device's time zone id and the current time in milliseconds;
            // the callback starts with an empty list.
            HttpRequestHelper.getNewUserPageList(TimeZone.getDefault().getID(), System.currentTimeMillis(),
                    new NewUserHomeCallback(this, new ArrayList()));
        }
        // The static is cleared before the jump so the banner opens only once, even if the
        // activity is created again.
        if (mAdbannerDataFromFirstActivity != null) {
            AdBanner banner = mAdbannerDataFromFirstActivity;
            mAdbannerDataFromFirstActivity = null;
            KaishuJumpUtils.jumpAdBanner(banner, this);
        }
        // Handled last so the web page opens above the tabs; an empty or missing link opens
        // nothing.
        String link = getIntent().getStringExtra(EXTRA_LINK);
        if (!TextUtils.isEmpty(link)) {
            CommonWebviewActivity.startActivity(this, "", link);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The mini player icon is refreshed on every return, so it reflects playback changed on
        // other screens.
        freshPlayingIcon();
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public String[] getTitles() {
        return titles;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public BottomNavigationBar getBottomNavigationBar() {
        return mBottomNavigationBar;
    }

    public int getCurrentTabIndex() {
        return currentTabIndex;
    }

    public void setCurrentTabIndex(int index) {
        currentTabIndex = index;
    }

    public void setLastTabIndex(int index) {
        lastTabIndex = index;
    }

    /**
     * The title view may be absent from the layout and is then skipped; position must be 0..3 or
     * the array index throws.
     */
    public void onTabChanged(int position) {
        TextView title = findViewById(R.id.bar_title);
        if (title != null) {
            title.setText(titles[position]);
        }
    }

    /**
     * Passing true makes the bar call its tab listener as if the user had tapped.
     */
    public void selectTab(int index) {
        mBottomNavigationBar.selectTab(index, true);
    }

    /** Back to the tab shown before the current one. */
    public void selectPreTab() {
        // The index changes at once; the selection is posted to this thread's looper and runs
        // after the current message ends, so this must be called on a thread with a looper.
        currentTabIndex = lastTabIndex;
        new Handler().post(new SelectTabRunnable(this));
    }

    public void getRedDotState() {
        HttpRequestHelper.getRedDotState(new RedDotStateCallback(this));
    }

    /**
     * A number of 3 shows "3"; 0 still shows the badge, with "0".
     */
    public void showMineBadeNumberItem(int number) {
        mineNumberBadge.setText(String.valueOf(number)).show();
    }

    public void hideMineBadeNumberItem() {
        mineNumberBadge.hide();
    }

    public void showMineBadeItem() {
        mineBadge.show();
    }

    public void hideMineBadeItem() {
        mineBadge.hide();
    }

    public void showQinziBadeItem() {
        qinziBadge.show();
    }

    public void hideQinziBadeItem() {
        qinziBadge.hide();
    }

    public void showGameTaskBadeItem() {
        gameTaskBadge.show();
    }

    public void hideGameTaskBadeItem() {
        gameTaskBadge.hide();
    }

    /**
     * Reports the number badge, not mineBadge.
     */
    public boolean isMineBadgeShown() {
        return !mineNumberBadge.isHidden();
    }

    /**
     * Casts by position, so this depends on the fragment order set in initView.
     */
    public HomeMineFragment getMineFragment() {
        return (HomeMineFragment) fragments.get(3);
    }

    public HomeStoryFragment getHomeStoryFragment() {
        return (HomeStoryFragment) fragments.get(0);
    }

    /** Offers the newer version; false when there is none to offer. */
    public boolean checkVersion(VersionBeanData data) {
        // data must be non-null; its result field carries the version details.
        VersionBeanData version = data.result;
        // No dialog when the result is missing, no update is flagged, or the download url is
        // empty.
        if (version == null || !version.isupdate || TextUtils.isEmpty(version.downloadurl)) {
            return false;
        }
        // The dialog body is built in code: the version line, then the update and later buttons
        // stacked vertically.
        android.widget.LinearLayout content = new android.widget.LinearLayout(this);
        content.setOrientation(android.widget.LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setPadding(40, 40, 40, 40);
        text.setText("发现新版本 " + version.version);
        TextView ok = new TextView(this);
        ok.setPadding(40, 20, 40, 20);
        ok.setText("立即更新");
        TextView later = new TextView(this);
        later.setPadding(40, 20, 40, 40);
        later.setText("以后再说");
        content.addView(text);
        content.addView(ok);
        content.addView(later);
        // The dialog is created before the listeners so that both can be given it.
        versionDialog = DialogPlus.newDialog(this).setContentHolder(new ViewHolder(content)).create();
        ok.setOnClickListener(new UpdateVersionClickListener(this, ok, data, versionDialog));
        later.setOnClickListener(new DismissDialogClickListener(this, versionDialog));
        versionDialog.show();
        return true;
    }

    public void updateHomeIcons(HomeIcons icons) {
        homeIcons = icons;
    }

    public HomeIcons getHomeIcons() {
        return homeIcons;
    }

    /** Plays the queue and opens the player. */
    public void showPlayingPage() {
        // The queue is played before the player page opens, and the icon is refreshed after both.
        PlayingControlHelper.play(this);
        StoryPlayerActivity.show(this);
        freshPlayingIcon();
    }

    /** Favours the playing story. */
    public void favorPlayingStory() {
        StoryBean story = PlayingControlHelper.getPlayingStory();
        if (story != null) {
            // Whether audio is playing is captured now and passed with the story; nothing is sent
            // when no story is playing.
            HttpRequestHelper.favoriteStory(story.getStoryid(), new FavorStoryCallback(this, story, MusicServiceUtil.isPlaying()));
        }
    }

    /** Takes the playing story out of the favourites. */
    public void unfavorPlayingStory() {
        StoryBean story = PlayingControlHelper.getPlayingStory();
        if (story != null) {
            HttpRequestHelper.favoriteStoryCancel(story.getStoryid(), new UnfavorStoryCallback(this, story, MusicServiceUtil.isPlaying()));
        }
    }

    public Context getPlayingContext() {
        return this;
    }

    public Context getPlayingContextForUnfavor() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    /** Flies the story's cover from (x, y) on screen into the mini player bar. */
    public void addAnim(String iconUrl, int x, int y) {
        // The cover is 40dp square at the root frame's top-left; the target is 8dp from the left
        // and two 50dp heights above the bottom of the root.
        FrameLayout root = getRootFrame();
        SimpleDraweeView view = new SimpleDraweeView(this);
        int size = CommonUtils.dp2px(40);
        root.addView(view, new FrameLayout.LayoutParams(size, size));
        if (!TextUtils.isEmpty(iconUrl)) {
            view.setImageURI(iconUrl);
        }
        int toX = CommonUtils.dp2px(8);
        int toY = root.getHeight() - CommonUtils.dp2px(50) * 2;
        // Posting makes the start wait until the root's queue runs it, after the view has been
        // added.
        root.post(new BeizerStartRunnable(this, x, y, toX, toY, root, view));
    }

    public void startBeizerAnimation(Point start, Point end, FrameLayout frameLayout, SimpleDraweeView view) {
        // Midway in x and 100dp above the higher point, so the path arcs upward; start (100, 800)
        // and end (24, 1500) with dp2px(100) at 300 give a control point of (62, 500).
        final Point control = new Point((start.x + end.x) / 2, Math.min(start.y, end.y) - CommonUtils.dp2px(100));
        ValueAnimator animator = ValueAnimator.ofObject(new TypeEvaluator<Point>() {
            @Override
            public Point evaluate(float t, Point p0, Point p1) {
                float u = 1 - t;
                int x = (int) (u * u * p0.x + 2 * t * u * control.x + t * t * p1.x);
                int y = (int) (u * u * p0.y + 2 * t * u * control.y + t * t * p1.y);
                return new Point(x, y);
            }
        }, start, end);
        // Vertical span kept at 1 or more; start.y 1600 and end.y 1500 give 1 rather than -100.
        float inprogressY = Math.max(1, end.y - start.y);
        animator.addUpdateListener(new BeizerAnimatorUpdateListener(this, end, inprogressY, view));
        animator.addListener(new RemoveViewAnimatorListener(this, (ViewGroup) frameLayout, view));
        // The whole flight takes 600 ms.
        animator.setDuration(600);
        animator.start();
    }
}
