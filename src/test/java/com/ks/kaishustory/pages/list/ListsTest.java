/*
 * Runs Robolectric tests of the list screens: layout lists, album lists, latest stories, tag
 * lists, small-knowledge columns, parent-child tags, more columns and own albums. Each test
 * prepares the scripted backend, logs in "u1" when needed, and starts a list screen with its
 * intent extras. It then waits until the adapter holds the expected count, lays rows out with row,
 * and calls the adapters' item listeners directly. Results are read from PlayingControlHelper,
 * from the next started activity, and from the backend's hits and lastParams. The login,
 * MemberUtils.sUserVip and SPUtils values are shared state, and the tests set them as each case
 * needs.
 */
package com.ks.kaishustory.pages.list;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.AppRunner;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.hometab.HomeStoryRecyclerAdapter;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.bean.section.StoryAblumRecommendSection;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;
import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.follow;
import static com.ks.kaishustory.AppRunner.next;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ListsTest {

    /**
     * Logs in user "u1" through KaishuApplication, which the like, subscribe and own-album actions
     * check.
     */
    private static void login() {
        MasterUser user = new MasterUser();
        user.setUserid("u1");
        KaishuApplication.setLogined(user, true);
    }

    private static AblumBean ablum(int id, String name) {
        AblumBean ablum = new AblumBean();
        ablum.setAblumid(id);
        ablum.setAblumname(name);
        return ablum;
    }

    /** The bound row of an adapter position, laying the list out first. */
    private static View row(RecyclerView list, int position) {
        // The height is EXACTLY 4000 so that every row of these short lists is laid out and bound;
        // the assertion names the row that could not be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** A layout's albums and stories in sections; a free story plays only the free ones; an album opens its list. */
    @Test
    public void layoutStoryList() throws Exception {
        backend();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LayoutStoryListActivity.class)
                .putExtra("layoutid", 11).putExtra("title", "Picks");
        LayoutStoryListActivity a = start(LayoutStoryListActivity.class, intent);
        // The five sections are the album header, one album, the story header and two stories, so
        // positions 3 and 4 are stories.
        assertTrue(runUntil(() -> a.mHeader.getData().size() == 5));
        List<StoryAblumRecommendSection> data = a.mHeader.getData();
        assertEquals("专辑", data.get(0).header);
        assertEquals("故事;2", data.get(2).header);
        assertEquals("The Kind Fox", data.get(3).t.storyvalue.getStoryname());
        assertTrue(a.ablumMore);

        View story = row(a.getRecyclerView(), 3);
        // The listener is called directly with the laid-out row, as the adapter would call it on a
        // tap.
        a.mHeader.innerItemListner.onSimpleItemClick(a.mHeader, story, 3);
        // Only the free story enters the playing list, so the list holds one entry, story 3003.
        assertEquals(1, PlayingControlHelper.getPlayingList().size());
        assertEquals(3003, PlayingControlHelper.getPlayingStory().getStoryid());
        assertEquals(StoryPlayerActivity.class.getName(), next(a).getComponent().getClassName());

        View album = row(a.getRecyclerView(), 1);
        a.mHeader.innerItemListner.onSimpleItemClick(a.mHeader, album, 1);
        // The album row at position 1 opens that album's list, which loads two stories.
        SystemAblumListActivity list = (SystemAblumListActivity) follow(a);
        assertTrue(runUntil(() -> list.getAdapter().getData().size() == 2));
    }

    /** The stories of the layout list that the "more" of a story-tab floor opens. */
    private static List<String> moreStories(MainTabActivity main, RecyclerView feed, int layoutid) {
        HomeStoryRecyclerAdapter adapter = (HomeStoryRecyclerAdapter) feed.getAdapter();
        int i = 0;
        while (adapter.getData().get(i).getItemType() != 20000 || adapter.getData().get(i).layoutid != layoutid) i++;
        // The "more" view is looked up in the row after the header (i + 1), while the click is
        // reported at the header's position i.
        adapter.innerItemListner.onItemChildClick(adapter, row(feed, i + 1).findViewById(R.id.view_more), i);
        LayoutStoryListActivity list = (LayoutStoryListActivity) follow(main);
        assertTrue(runUntil(() -> !list.mHeader.getData().isEmpty()));
        List<String> names = new java.util.ArrayList<>();
        for (StoryAblumRecommendSection s : list.mHeader.getData()) {
            // Header sections and album entries are skipped, so only story names are collected.
            if (!s.isHeader && s.t.storyvalue != null) names.add(s.t.storyvalue.getStoryname());
        }
        return names;
    }

    /** Two floors of the story tab open their own layout's stories, not one list for both. */
    @Test
    public void floorsOpenTheirOwnLayoutLists() throws Exception {
        BackendServer server = backend();
        MainTabActivity main = AppRunner.storyTab();
        RecyclerView feed = main.getHomeStoryFragment().getView().findViewById(R.id.story_recycler);
        // The feed is ready once it holds 8 items and the backend is quiet.
        assertTrue(runUntil(() -> ((HomeStoryRecyclerAdapter) feed.getAdapter()).getData().size() == 8 && AppRunner.quiet()));
        assertEquals("[The Kind Fox, The Golden Key]", moreStories(main, feed, 11).toString());
        assertEquals("[Red Kite]", moreStories(main, feed, 12).toString());
        // The last layout request carries layoutid 12, so each floor asked for its own list.
        assertEquals("12", server.lastParams("layout/storylist").get("layoutid"));
    }

    /** An album's stories with their count; like and unlike reach the backend; a row plays the album from it, downloads, opens its comments. */
    @Test
    public void albumStoryList() throws Exception {
        BackendServer server = backend();
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemAblumListActivity.class)
                .putExtra("ablum", ablum(2001, "Bedtime Tales"));
        SystemAblumListActivity a = start(SystemAblumListActivity.class, intent);
        assertTrue(runUntil(() -> a.getAdapter().getData().size() == 2));
        assertEquals("共2个故事", ((TextView) a.findViewById(R.id.tv_story_count)).getText().toString());
        // Opening the album asks for its like state once.
        assertTrue(runUntil(() -> server.hits("ablum/likes") == 1));

        SystemAblumListActivity.getLikeButton(a).performClick();
        assertTrue(runUntil(() -> SystemAblumListActivity.isAblumLiked(a)));
        assertEquals("2001", server.lastParams("ablum/like").get("ablumid"));
        SystemAblumListActivity.getLikeButton(a).performClick();
        // The unlike is waited for before checking the button, and the backend is hit once.
        assertTrue(runUntil(() -> !SystemAblumListActivity.isAblumLiked(a)));
        assertFalse(SystemAblumListActivity.getLikeButton(a).isLiked());
        assertEquals(1, server.hits("ablum/unlike"));

        View second = row(a.findViewById(R.id.recycler_view), 1);
        // The second row plays the whole album from story 3002 and records album 2001 as its
        // owner.
        a.getAdapter().innerItemListener.onSimpleItemClick(a.getAdapter(), second, 1);
        assertEquals(2, PlayingControlHelper.getPlayingList().size());
        assertEquals(3002, PlayingControlHelper.getPlayingStory().getStoryid());
        assertEquals(2001, PlayingControlHelper.getBelongAblumId());
        assertEquals(StoryPlayerActivity.class.getName(), next(a).getComponent().getClassName());

        a.getAdapter().innerItemListener.onItemChildClick(a.getAdapter(), second.findViewById(R.id.iv_state), 1);
        // On a 3G connection a confirm dialog comes first, and its positive button lets the
        // download go ahead.
        if (CommonUtils.is3GConnected()) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // The download item's key is built from story id 3002 and a suffix.
        assertTrue(runUntil(() -> AliyunKsDownManager.getInstance().getItem("3002_0") != null));

        // The review-count area opens the comment list for story 3002.
        a.getAdapter().innerItemListener.onItemChildClick(a.getAdapter(), second.findViewById(R.id.rl_show_reviewcount), 1);
        Intent comments = next(a);
        assertEquals(com.ks.kaishustory.pages.simple.StoryOrSpecialCommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(3002, ((com.ks.kaishustory.bean.StoryBean) comments.getSerializableExtra("story")).getStoryid());
    }

    /** A layout's albums; a free album opens its list, a paid one its product page; buying answers unpaid. */
    @Test
    public void layoutMoreAlbums() throws Exception {
        backend();
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LayoutMoreStoryListActivity.class)
                .putExtra("layoutid", 11).putExtra("title", "Picks");
        LayoutMoreStoryListActivity a = start(LayoutMoreStoryListActivity.class, intent);
        assertTrue(runUntil(() -> a.getAdapter().getData().size() == 2));

        View paid = row(a.getRecyclerView(), 1);
        TextView buy = paid.findViewById(R.id.bt_buy);
        assertEquals(View.VISIBLE, buy.getVisibility());
        // The paid album at position 1 shows its price on the buy button.
        assertEquals("¥19.9", buy.getText().toString());
        a.getAdapter().innerItemListner.onSimpleItemClick(a.getAdapter(), paid, 1);
        assertEquals(VipProductDetailActivity.class.getName(), next(a).getComponent().getClassName());
        a.getAdapter().innerItemListner.onItemChildClick(a.getAdapter(), buy, 1);
        // The pay sheet's pay button ends with the unpaid toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_sheet_pay_tv).performClick();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());

        a.getAdapter().innerItemListner.onSimpleItemClick(a.getAdapter(), row(a.getRecyclerView(), 0), 0);
        assertEquals(SystemAblumListActivity.class.getName(), next(a).getComponent().getClassName());
    }

    /** The latest stories; an unbought paid row offers its price in place of the download; a free row plays. */
    @Test
    public void latestStories() throws Exception {
        backend();
        LatestAblumListActivity a = start(LatestAblumListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LatestAblumListActivity.class).putExtra("title", "New"));
        assertTrue(runUntil(() -> a.getAdapter().getData().size() == 2));
        // The header image is taken from story 3005, the first of the latest stories.
        assertTrue(a.getHeaderImageUrl().endsWith("img/3005.png"));

        View paid = row(a.getRecyclerView(), 1);
        assertEquals("¥9.9", ((TextView) paid.findViewById(R.id.bt_buy)).getText().toString());
        // The download state is INVISIBLE, not GONE, on an unbought paid row.
        assertEquals(View.INVISIBLE, paid.findViewById(R.id.iv_state).getVisibility());

        a.getAdapter().innerItemListner.onSimpleItemClick(a.getAdapter(), row(a.getRecyclerView(), 0), 0);
        assertEquals(3005, PlayingControlHelper.getPlayingStory().getStoryid());
        assertEquals(StoryPlayerActivity.class.getName(), next(a).getComponent().getClassName());
    }

    /** Back on an album from a second one, liking acts on the album shown. */
    @Test
    public void backOnAnAlbumLikesIt() throws Exception {
        BackendServer server = backend();
        login();
        ActivityController<SystemAblumListActivity> first = Robolectric.buildActivity(SystemAblumListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SystemAblumListActivity.class).putExtra("ablum", ablum(2001, "Bedtime Tales"))).setup();
        assertTrue(runUntil(() -> first.get().getAdapter().getData().size() == 2 && AppRunner.quiet()));
        // The first screen is paused while a second album screen for 2002 is set up and paused;
        // then the first resumes, and its like must still carry 2001.
        first.pause();
        ActivityController<SystemAblumListActivity> second = Robolectric.buildActivity(SystemAblumListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SystemAblumListActivity.class).putExtra("ablum", ablum(2002, "Coming Soon"))).setup();
        assertTrue(runUntil(AppRunner::quiet));
        second.pause();
        first.resume();
        SystemAblumListActivity.getLikeButton(first.get()).performClick();
        assertTrue(runUntil(() -> server.hits("ablum/like") == 1));
        assertEquals("2001", server.lastParams("ablum/like").get("ablumid"));
    }

    /** An album without stories shows the waiting text; leaving offers the like once, and closing remembers it. */
    @Test
    public void emptyAlbumAndLeaveOffer() throws Exception {
        backend();
        SystemAblumListActivity a = start(SystemAblumListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SystemAblumListActivity.class).putExtra("ablum", ablum(2002, "Coming Soon")));
        TextView state = a.findViewById(R.id.tv_list_state);
        // An album with no stories shows the waiting text and leaves the adapter empty.
        assertTrue(runUntil(() -> "内容还没更新，敬请期待哦~".equals(state.getText().toString())));
        assertEquals(0, a.getAdapter().getData().size());

        a.onBackPressed();
        // The first back press shows the like offer instead of closing.
        assertFalse(a.isFinishing());
        View decor = a.getWindow().getDecorView();
        assertTrue(runUntil(() -> decor.findViewById(R.id.tv_collect_close) != null));
        decor.findViewById(R.id.tv_collect_close).performClick();
        // Closing the offer stores true under the album id "2002", so the next back press closes
        // the screen.
        assertEquals(true, SPUtils.get("2002", false));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** Purchase gates: logged out, liking sends to login and leaves the button unliked; a paid layout story opens its product. */
    @Test
    public void loginAndPurchaseGates() throws Exception {
        BackendServer server = backend();
        // Logged out, the like button sends the user to login and makes no backend call.
        KaishuApplication.setLogined(null, false);
        SystemAblumListActivity a = start(SystemAblumListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SystemAblumListActivity.class).putExtra("ablum", ablum(2001, "Bedtime Tales")));
        assertTrue(runUntil(() -> a.getAdapter().getData().size() == 2));
        SystemAblumListActivity.getLikeButton(a).performClick();
        assertFalse(SystemAblumListActivity.getLikeButton(a).isLiked());
        assertEquals(LoginByPhoneActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals(0, server.hits("ablum/like"));

        LayoutStoryListActivity layout = start(LayoutStoryListActivity.class, new Intent(RuntimeEnvironment.getApplication(), LayoutStoryListActivity.class).putExtra("layoutid", 11));
        assertTrue(runUntil(() -> layout.mHeader.getData().size() == 5));
        View paid = row(layout.getRecyclerView(), 4);
        // The paid story at position 4 opens its product page and nothing else; the second next
        // returns null.
        layout.mHeader.innerItemListner.onSimpleItemClick(layout.mHeader, paid, 4);
        Intent product = next(layout);
        assertEquals(VipProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertNull(next(layout));
    }

    /** A tag's albums and stories in sections; a story plays under the tag's name. */
    @Test
    public void tagStoryList() throws Exception {
        BackendServer server = backend();
        TagStoryListActivity a = start(TagStoryListActivity.class, new Intent(RuntimeEnvironment.getApplication(), TagStoryListActivity.class)
                .putExtra("tag", new TagBean("9", "Morning")));
        assertTrue(runUntil(() -> a.mAdapter.getData().size() == 4));
        // The request carries the tag id "9", and the list has an album header, album 2001, a
        // story header and one story.
        assertEquals("9", server.lastParams("tag/storylist").get("tagid"));
        List<StoryAblumRecommendSection> data = a.mAdapter.getData();
        assertEquals("专辑", data.get(0).header);
        assertEquals(2001, data.get(1).t.ablumvalue.getAblumid());
        assertEquals("故事;1", data.get(2).header);
        assertTrue(a.isAlbumMore);

        a.mAdapter.innerItemListener.onSimpleItemClick(a.mAdapter, row(a.getRecyclerView(), 3), 3);
        assertEquals(3007, PlayingControlHelper.getPlayingStory().getStoryid());
        // The playing title is the tag's name.
        assertEquals("Morning", PlayingControlHelper.getTitle());
        assertEquals(StoryPlayerActivity.class.getName(), next(a).getComponent().getClassName());
    }

    /** A paid story or album without a product, bound into the row of an unbought one, shows no buy button; an album without a cover binds. */
    @Test
    public void tagStoryListRowsWithoutProduct() throws Exception {
        BackendServer server = backend();
        // Two albums and two stories; in each pair the first has a product and the second has
        // none, and album 2004 has no cover.
        server.answer("tag/storylist", BackendServer.ok(JSON.parse("{\"albumlist\": {\"list\": ["
                + "{\"ablum\": {\"ablumid\": 2003, \"ablumname\": \"Treasure Box\", \"iconurl\": \"${base}img/2003.png\", \"storycount\": 5, \"feetype\": \"01\","
                + " \"product\": {\"productid\": 502, \"realityprice\": 19.9, \"alreadybuy\": 0}}},"
                + "{\"ablum\": {\"ablumid\": 2004, \"ablumname\": \"No Cover\", \"storycount\": 1, \"feetype\": \"01\"}}]},"
                + "\"storylist\": {\"list\": ["
                + "{\"story\": {\"storyid\": 3008, \"storyname\": \"Paid\", \"feetype\": \"01\", \"voicetype\": 0, \"product\": {\"productid\": 503, \"realityprice\": 9.9, \"alreadybuy\": 0}}},"
                + "{\"story\": {\"storyid\": 3009, \"storyname\": \"Paid, No Product\", \"feetype\": \"01\", \"voicetype\": 0}}]}}")));
        TagStoryListActivity a = start(TagStoryListActivity.class, new Intent(RuntimeEnvironment.getApplication(), TagStoryListActivity.class)
                .putExtra("tag", new TagBean("9", "Morning")));
        // The six sections are a header, two albums, a header and two stories, so the albums are
        // at 1 and 2 and the stories at 4 and 5.
        assertTrue(runUntil(() -> a.mAdapter.getData().size() == 6));
        assertEquals("No Cover", ((TextView) row(a.getRecyclerView(), 2).findViewById(R.id.seed_name)).getText().toString());

        // Each pair rebinds the holder of the row with a product using the data of the row without
        // one. The buy button must go from VISIBLE to GONE and the state icon must show, so a
        // reused row drops its buy button.
        for (int[] rows : new int[][]{{1, 2}, {4, 5}}) {
            RecyclerView.ViewHolder holder = a.getRecyclerView().findViewHolderForAdapterPosition(rows[0]);
            assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.bt_buy).getVisibility());
            a.mAdapter.onBindViewHolder((BaseViewHolder) holder, rows[1]);
            assertEquals(View.GONE, holder.itemView.findViewById(R.id.bt_buy).getVisibility());
            assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.iv_state).getVisibility());
        }
    }

    /** A column's days and items; subscribing counts up and ending it (after asking) counts down; sharing falls back to the long link. */
    @Test
    public void smallKnowledgeColumn() throws Exception {
        BackendServer server = backend();
        login();
        SmallKnowledgeMoreListActivity a = start(SmallKnowledgeMoreListActivity.class, new Intent(RuntimeEnvironment.getApplication(), SmallKnowledgeMoreListActivity.class)
                .putExtra("id", 41).putExtra("title", "Little Knowledge").putExtra("isLittleKnowledge", true));
        TextView count = a.findViewById(R.id.tv_subscribe_count);
        // The column loads five entries, with headers at 0 and 3, and a subscriber count of 5.
        assertTrue(runUntil(() -> a.getAdapter().getData().size() == 5 && "5人订阅".equals(count.getText().toString())));
        assertTrue(a.getAdapter().getData().get(0).isHeader);
        assertEquals("article", a.getAdapter().getData().get(2).t.contenttype);
        assertTrue(a.getAdapter().getData().get(3).isHeader);

        a.findViewById(R.id.tv_subscribe).performClick();
        assertTrue(runUntil(() -> "6人订阅".equals(count.getText().toString())));
        assertTrue(SmallKnowledgeMoreListActivity.isSubscribed(a));
        // The second click only asks for confirmation, so no unsubscribe request has been made
        // yet.
        a.findViewById(R.id.tv_subscribe).performClick();
        assertEquals(0, server.hits("column/unsubscribe"));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        // The last view found with the confirm text is clicked, and the count returns to 5.
        found.get(found.size() - 1).performClick();
        assertTrue(runUntil(() -> "5人订阅".equals(count.getText().toString())));
        assertFalse(SmallKnowledgeMoreListActivity.isSubscribed(a));

        a.doshare(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN);
        assertTrue(runUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
        // The first share asks the short-link service for the column's link on the server's base
        // URL.
        assertEquals(server.baseUrl() + "column/41", server.lastParams("share/shorturl").get("url"));
        ShadowToast.reset();
        // With the short-link request unanswered, sharing still ends in the success toast.
        server.on("share/shorturl", p -> null);
        a.doshare(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN);
        assertTrue(runUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** A parent-child tag's camps, columns and lessons with headers and "more" rows; a camp opens its page, a bought lesson plays. */
    @Test
    public void parentChildTagList() throws Exception {
        backend();
        TagQinziListActivity a = start(TagQinziListActivity.class, new Intent(RuntimeEnvironment.getApplication(), TagQinziListActivity.class)
                .putExtra("tag", new TagBean("12", "Parenting")));
        assertTrue(runUntil(() -> a.mAdapter.getData().size() == 8));
        int[] types = new int[8];
        for (int i = 0; i < 8; i++) types[i] = a.mAdapter.getData().get(i).getItemType();
        // The eight item types in order form three groups, each starting with 904; the last group
        // has no closing row.
        assertEquals("[904, 901, 905, 904, 902, 905, 904, 903]", java.util.Arrays.toString(types));
        assertEquals("共3个训练营", a.mAdapter.getData().get(0).titleRight);

        View camp = row(a.getRecyclerView(), 1);
        assertEquals("¥99", ((TextView) camp.findViewById(R.id.realityprice_tv)).getText().toString());
        a.mAdapter.innerItemListener.onSimpleItemClick(a.mAdapter, camp, 1);
        Intent campPage = next(a);
        assertEquals(com.ks.kaishustory.pages.xly.TrainingCampDetailActivity.class.getName(), campPage.getComponent().getClassName());
        // The camp page receives the product id as the string "601".
        assertEquals("601", campPage.getStringExtra("productid"));

        a.mAdapter.innerItemListener.onSimpleItemClick(a.mAdapter, row(a.getRecyclerView(), 7), 7);
        assertEquals(3201, PlayingControlHelper.getPlayingStory().getStoryid());
        assertEquals(StoryPlayerActivity.class.getName(), next(a).getComponent().getClassName());
    }

    /** More parent-child columns: a free column opens its list; an unbought one offers its trial, which opens the product asking for the trial. */
    @Test
    public void moreParentChildColumns() throws Exception {
        backend();
        com.ks.kaishustory.pages.simple.MoreQinziAblumListActivity a = start(com.ks.kaishustory.pages.simple.MoreQinziAblumListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.ks.kaishustory.pages.simple.MoreQinziAblumListActivity.class).putExtra("tag", new TagBean("12", "Parenting")));
        com.ks.kaishustory.adapter.MoreQinziAblumListAdapter adapter = (com.ks.kaishustory.adapter.MoreQinziAblumListAdapter) a.getRecyclerView().getAdapter();
        assertTrue(runUntil(() -> adapter.getData().size() == 2));

        View paid = row(a.getRecyclerView(), 1);
        View trial = paid.findViewById(R.id.free_to_listen);
        assertEquals(View.VISIBLE, trial.getVisibility());
        // The trial flag is reset before the click, so the assertion shows that the click set it.
        com.ks.kaishustory.pages.vipproduct.VipDetailMiddleStorysFragment.setToPlayAttempt(false);
        adapter.innerItemListner.onItemChildClick(adapter, trial, 1);
        assertTrue(com.ks.kaishustory.pages.vipproduct.VipDetailMiddleStorysFragment.isToPlayAttempt());
        assertEquals(VipProductDetailActivity.class.getName(), next(a).getComponent().getClassName());

        adapter.innerItemListner.onSimpleItemClick(adapter, row(a.getRecyclerView(), 0), 0);
        assertEquals(SystemAblumListActivity.class.getName(), next(a).getComponent().getClassName());
    }

    /** Own albums: from a story's add button, tapping an album adds the story; deleting an album (after asking) removes it. */
    @Test
    public void addToOwnAlbumAndDelete() throws Exception {
        BackendServer server = backend();
        login();
        SystemAblumListActivity list = start(SystemAblumListActivity.class, new Intent(RuntimeEnvironment.getApplication(), SystemAblumListActivity.class)
                .putExtra("ablum", ablum(2001, "Bedtime Tales")));
        assertTrue(runUntil(() -> list.getAdapter().getData().size() == 2));
        View first = row(list.findViewById(R.id.recycler_view), 0);
        list.getAdapter().innerItemListener.onItemChildClick(list.getAdapter(), first.findViewById(R.id.tvadd), 0);
        // The add button opens the user's own albums, which load two entries.
        com.ks.kaishustory.pages.myablum.MyAblumListActivity mine = (com.ks.kaishustory.pages.myablum.MyAblumListActivity) follow(list);
        assertTrue(runUntil(() -> mine.getAdapter().getData().size() == 2));
        RecyclerView rv = mine.findViewById(R.id.recycler_view);

        mine.getAdapter().innerItemListner.onSimpleItemClick(mine.getAdapter(), row(rv, 1), 1);
        // Tapping an own album adds story 3001 to album 5002 and closes the screen.
        assertTrue(runUntil(mine::isFinishing));
        assertEquals("add", server.lastParams("ablum/action").get("action"));
        assertEquals("5002", server.lastParams("ablum/action").get("ablumid"));
        assertEquals("3001", server.lastParams("ablum/action").get("storyids"));

        row(rv, 0).findViewById(R.id.tv_delete).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick();
        // The deleted album is removed from the adapter at once, before the request is checked;
        // the request then carries ablumid 5001.
        assertEquals(1, mine.getAdapter().getData().size());
        assertTrue(runUntil(() -> "delete".equals(server.lastParams("ablum/action").get("action"))));
        assertEquals("5001", server.lastParams("ablum/action").get("ablumid"));
    }

    /** Purchase gates on an own album's unbought story: no membership offers to buy, a member with a wrong time is told so, a member without rights is refused; a member with rights plays. */
    @Test
    public void ownAlbumPurchaseGates() throws Exception {
        backend();
        com.ks.kaishustory.pages.myablum.MyAblumListActivity mine = start(com.ks.kaishustory.pages.myablum.MyAblumListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.ks.kaishustory.pages.myablum.MyAblumListActivity.class));
        assertTrue(runUntil(() -> mine.getAdapter().getData().size() == 2));
        mine.getAdapter().innerItemListner.onSimpleItemClick(mine.getAdapter(), row(mine.findViewById(R.id.recycler_view), 0), 0);
        com.ks.kaishustory.pages.myablum.MyAblumDetailActivity a = (com.ks.kaishustory.pages.myablum.MyAblumDetailActivity) follow(mine);
        assertTrue(runUntil(() -> a.getAdapter().getData().size() == 3));
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        View paid = row(rv, 1);
        // An empty playing list lets the test show that the refused clicks play nothing.
        PlayingControlHelper.setPlayingList(new java.util.ArrayList<>(), 0);

        // With no membership, the unbought story asks the user to buy it.
        com.ks.kaishustory.utils.vip.MemberUtils.sUserVip = null;
        a.getAdapter().innerItemListner.onSimpleItemClick(a.getAdapter(), paid, 1);
        assertEquals("体验期内喜欢的未购买的内容，需购买后收听", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        com.ks.kaishustory.bean.vip.UserVip vip = new com.ks.kaishustory.bean.vip.UserVip();
        vip.isvip = true;
        // A membership whose end time was a minute ago gets the time-error message.
        vip.endtime = System.currentTimeMillis() - 60_000;
        com.ks.kaishustory.utils.vip.MemberUtils.sUserVip = vip;
        a.getAdapter().innerItemListner.onSimpleItemClick(a.getAdapter(), paid, 1);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("会员时间异常"));

        // A membership ending 86_400_000 ms (24 h) later still gets the buy toast, because this
        // story is not covered.
        vip.endtime = System.currentTimeMillis() + 86_400_000L;
        a.getAdapter().innerItemListner.onSimpleItemClick(a.getAdapter(), paid, 1);
        assertEquals("购买后才能收听哦~", ShadowToast.getTextOfLatestToast());
        assertTrue(PlayingControlHelper.getPlayingList().isEmpty());

        // Row 2 plays, filling the list with 2 entries and starting at story 3302.
        a.getAdapter().innerItemListner.onSimpleItemClick(a.getAdapter(), row(rv, 2), 2);
        assertEquals(2, PlayingControlHelper.getPlayingList().size());
        assertEquals(3302, PlayingControlHelper.getPlayingStory().getStoryid());
        // The membership is reset so it does not leak into later tests.
        com.ks.kaishustory.utils.vip.MemberUtils.sUserVip = null;
    }
}
