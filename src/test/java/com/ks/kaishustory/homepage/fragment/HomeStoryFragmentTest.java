/*
 * Checks the story tab of the main screen. Each test starts the backend, opens the tab through
 * AppRunner and reaches into the fragment through its static accessors for the adapter, the popup
 * dialog and the button cells. The feed, banners and adverts load asynchronously after the tab
 * opens, so checks wait on runUntil. Started activities are read one at a time from the
 * application shadow; a bare next call first drops intents left by earlier steps, so the following
 * read belongs to the tap under test. Some tests skip taps and call the request helper or the
 * adapter listener directly with the fragment's own callbacks.
 */
package com.ks.kaishustory.homepage.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.AppRunner;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.hometab.HomeStoryRecyclerAdapter;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.homepage.activity.BabyAchievementActivity;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.pages.list.SystemAblumListActivity;
import com.ks.kaishustory.pages.list.TagStoryListActivity;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.mybuyed.MyBuyedActivity;
import com.ks.kaishustory.pages.search.SearchActivity;

import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HomeStoryFragmentTest {

    private static HomeStoryFragment storyTab() {
        return AppRunner.storyTab().getHomeStoryFragment();
    }

    /**
     * Takes the next started intent off the application shadow and returns null when none is
     * queued. It therefore serves both to drain stale starts and to check that a tap started
     * nothing.
     */
    private static String next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The first page's floors come from the stand-in as title and card rows; the next page continues the last floor. */
    @Test
    public void feedAndNextPage() throws Exception {
        BackendServer server = backend();
        HomeStoryFragment fragment = storyTab();
        HomeStoryRecyclerAdapter adapter = HomeStoryFragment.getStoryAdapter(fragment);
        // The first page gives 8 rows, because each floor becomes a title row followed by its card
        // rows.
        assertTrue(runUntil(() -> adapter.getData().size() == 8));
        StoryCustomShowItem title = adapter.getData().get(0);
        // Item 0 is a floor title row of type 20000, and item 1 below it is a story card of type
        // 10000.
        assertEquals(20000, title.getItemType());
        assertEquals("每日推荐", title.title);
        assertEquals(10000, adapter.getData().get(1).getItemType());
        assertEquals("Three Little Pigs", adapter.getData().get(1).listenItem.story.getStoryname());
        assertEquals(3, adapter.getData().get(2).getSpanSize());
        // While logged out, the header shows the login tip text.
        assertEquals("登录查看宝贝成就", ((TextView) fragment.getView().findViewById(R.id.story_login_tip)).getText().toString());

        // The next page adds two rows, taking the count from 8 to 10. They continue the last
        // floor: they carry its layout id 12 and its title, and no new title row is added.
        fragment.loadNextPage();
        assertTrue(runUntil(() -> adapter.getData().size() == 10));
        StoryCustomShowItem appended = adapter.getData().get(9);
        assertEquals("Brave Ant", appended.listenItem.story.getStoryname());
        assertEquals(12, appended.layoutid);
        assertEquals("猜你喜欢", appended.title);
        assertEquals(1, server.hits("home/layout/next"));

        // A second call sends no request, since the next-page route's hit count stays at 1.
        fragment.loadNextPage();
        assertEquals(1, server.hits("home/layout/next"));
    }

    /** Only banners the app can open and that have a picture show; banner and floating advert open their content. */
    @Test
    public void bannerAndFloatingAdvert() throws Exception {
        backend();
        HomeStoryFragment fragment = storyTab();
        View root = fragment.getView();
        // The banner pages view is looked up only after it exists, because it appears once the
        // banner answer has been bound.
        assertTrue(runUntil(() -> root.findViewById(R.id.story_banner_pages) != null));
        ViewGroup pages = root.findViewById(R.id.story_banner_pages);
        // A single page remains, which shows that banners the app can't open, or that have no
        // picture, were left out.
        assertTrue(runUntil(() -> pages.getChildCount() == 1 && root.findViewById(R.id.story_ufo).getVisibility() == View.VISIBLE));
        next();
        pages.getChildAt(0).performClick();
        assertEquals(SystemAblumListActivity.class.getName(), next());
        root.findViewById(R.id.story_ufo).performClick();
        assertEquals(TagStoryListActivity.class.getName(), next());
    }

    /** After the feed the popup advert shows once (the stand-in has none unless told); its picture opens the advert's content and closes it. */
    @Test
    public void popupAdvert() throws Exception {
        BackendServer server = backend();
        // The popup advert answer is set before the tab opens: album content with id 201, to be
        // opened from the picture.
        server.answer("home/adver", BackendServer.ok(JSONObject.parseObject(
                "{\"adid\":51,\"imgurl\":\"http://127.0.0.1/adver.png\",\"contenttype\":\"ablum\",\"contentid\":\"201\"}")));
        HomeStoryFragment fragment = storyTab();
        // The dialog reference is set once the advert has loaded after the feed.
        // homeAdvertiseHasShow records the showing, and a single hit shows it was asked for once.
        assertTrue(runUntil(() -> HomeStoryFragment.getPopupDialog(fragment) != null));
        assertTrue(fragment.homeAdvertiseHasShow);
        assertEquals(1, server.hits("home/adver"));
        next();
        DialogPlus dialog = HomeStoryFragment.getPopupDialog(fragment);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.home_adver_image).performClick();
        // Tapping the image dismisses the popup and clears the fragment's reference to it, then
        // opens the album list.
        assertEquals(null, HomeStoryFragment.getPopupDialog(fragment));
        assertEquals(SystemAblumListActivity.class.getName(), next());
    }

    /** The button row binds the stand-in's buttons, leaves the rest hidden, and a button opens its link; an empty list hides the row. */
    @Test
    public void buttonRow() throws Exception {
        BackendServer server = backend();
        HomeStoryFragment fragment = storyTab();
        List<View> cells = HomeStoryFragment.getButtonItemList(fragment);
        View row = fragment.getView().findViewById(R.id.story_buttons);
        // A tag on cell 1 shows that the cell was bound to a button. Cell 2 stays invisible
        // because the answer has fewer buttons than there are cells.
        assertTrue(runUntil(() -> cells.get(1).getTag() != null));
        assertEquals(View.VISIBLE, row.getVisibility());
        // Child 1 of a cell holds the button's label.
        assertEquals("Songs", ((TextView) ((ViewGroup) cells.get(1)).getChildAt(1)).getText().toString());
        assertEquals(View.INVISIBLE, cells.get(2).getVisibility());
        next();
        cells.get(0).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent carries the button's link under EXTRA_LINK: the backend's base URL
        // followed by h5/bedtime.
        assertEquals(server.baseUrl() + "h5/bedtime", intent.getStringExtra(MainTabActivity.EXTRA_LINK));

        // An empty list is answered, and the buttons are requested directly through the fragment's
        // callback without reopening the tab. The whole row then becomes GONE.
        server.answer("home/button", BackendServer.ok(JSONObject.parseObject("{\"list\":[]}")));
        HttpRequestHelper.getHomeButtons(new HomeButtonRequestCall(fragment));
        assertTrue(runUntil(() -> row.getVisibility() == View.GONE));
    }

    /** The new-user stories become the player's queue under the given title and the player opens. */
    @Test
    public void newUserStoryList() throws Exception {
        backend();
        HomeStoryFragment fragment = storyTab();
        next();
        // The player's queue and title are cleared first, so the values asserted below can only
        // come from this request.
        PlayingControlHelper.setPlayingList(null, true, 0);
        PlayingControlHelper.setTitle(null);
        // The callback gets an empty starting list and the title. The two stories in the answer
        // become the queue under that title, and the player opens.
        HttpRequestHelper.getNewUserPageList("GMT+08:00", 0L, new NewUserHomeRequestCall(fragment, new ArrayList<>(), "播放列表"));
        assertTrue(runUntil(() -> PlayingControlHelper.getPlayingList().size() == 2));
        assertEquals("The Brave Rabbit", PlayingControlHelper.getPlayingList().get(1).getStoryname());
        assertEquals("播放列表", PlayingControlHelper.getTitle());
        assertEquals(StoryPlayerActivity.class.getName(), next());
    }

    /** The entries and row taps: search, bought and avatar entries logged out and in; an album card opens its list. */
    @Test
    public void entriesAndRowTaps() throws Exception {
        backend();
        HomeStoryFragment fragment = storyTab();
        View root = fragment.getView();
        HomeStoryRecyclerAdapter adapter = HomeStoryFragment.getStoryAdapter(fragment);
        // The feed is awaited so that the taps act on a loaded tab; next then drops earlier
        // starts.
        assertTrue(runUntil(() -> adapter.getData().size() == 8));
        next();

        // Search opens without a user, while the bought and avatar entries lead to login while
        // logged out.
        root.findViewById(R.id.story_search).performClick();
        assertEquals(SearchActivity.class.getName(), next());
        root.findViewById(R.id.story_bought).performClick();
        assertEquals(LoginByPhoneActivity.class.getName(), next());
        root.findViewById(R.id.story_avatar).performClick();
        assertEquals(LoginByPhoneActivity.class.getName(), next());

        // Logging in through the static application state changes where the same entries go,
        // without reloading the tab.
        MasterUser user = new MasterUser();
        user.setUserid("u1");
        KaishuApplication.setLogined(user, true);
        root.findViewById(R.id.story_bought).performClick();
        assertEquals(MyBuyedActivity.class.getName(), next());
        root.findViewById(R.id.story_avatar).performClick();
        assertEquals(BabyAchievementActivity.class.getName(), next());

        // Instead of tapping a laid-out card, a bare view tagged with row 7's album is passed
        // straight to the adapter's inner click listener. Its album then arrives in the started
        // intent.
        View albumRow = new View(fragment.getContext());
        albumRow.setTag(adapter.getData().get(7).listenItem.ablum);
        adapter.innerItemListner.onSimpleItemClick(adapter, albumRow, 7);
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SystemAblumListActivity.class.getName(), album.getComponent().getClassName());
        // The album is passed as a Serializable extra under "ablum" and keeps its id 201.
        assertEquals(201, ((AblumBean) album.getSerializableExtra("ablum")).getAblumid());
    }

    /** The login tip leads a logged-out user to login, a logged-in one to the achievement page: each period its own page, an empty one says so. */
    @Test
    public void babyAchievementPage() throws Exception {
        backend();
        HomeStoryFragment fragment = storyTab();
        next();
        fragment.getView().findViewById(R.id.story_login_tip).performClick();
        assertEquals(LoginByPhoneActivity.class.getName(), next());

        MasterUser user = new MasterUser();
        user.setUserid("u1");
        KaishuApplication.setLogined(user, true);
        fragment.getView().findViewById(R.id.story_login_tip).performClick();
        // follow returns the achievement page that the tip tap opened.
        BabyAchievementActivity page = (BabyAchievementActivity) AppRunner.follow(fragment.getActivity());
        assertTrue(runUntil(() -> page.getViewPager().getAdapter() != null));
        // There are three pages, one per period: page 0 holds yesterday and page 1 the seven days.
        assertEquals(3, page.getViewPager().getAdapter().getCount());
        // With its default of one offscreen page on each side, a ViewPager at page 1 also creates
        // pages 0 and 2, which gives three fragments.
        page.getViewPager().setCurrentItem(1);
        assertTrue(runUntil(() -> page.getSupportFragmentManager().getFragments().size() == 3));
        View week = page.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals("12.08-12.14", ((TextView) week.findViewById(R.id.tv_baby_achieve_date)).getText().toString());
        assertEquals("5", ((TextView) week.findViewById(R.id.tv_baby_logged_days)).getText().toString());
        assertEquals("12", ((TextView) week.findViewById(R.id.tv_baby_listened_story_count)).getText().toString());
        assertEquals("Moon Boat", ((TextView) week.findViewById(R.id.tv_baby_favorites_story_name)).getText().toString());
        View yesterday = page.getSupportFragmentManager().getFragments().get(0).getView();
        // Yesterday has no listened content, so its page shows the empty view and its tip.
        assertEquals(View.VISIBLE, yesterday.findViewById(R.id.ll_activity_baby_achieve_empty_view).getVisibility());
        assertEquals("昨天没有听过的内容哦~", ((TextView) yesterday.findViewById(R.id.tv_baby_empty_tips)).getText().toString());
    }
}
