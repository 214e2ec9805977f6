/*
 * Exercises the member product pages against the test backend: a product's description floors, a
 * bundle's product list, a story pack's list for bought and unbought products, and a video
 * product's list and course download. Pages are reached in two ways. One is through the member
 * products list and follow, which returns the page the previous one started. The other is starting
 * VipProductDetailActivity directly with a product id and toMiddle. The checks read the shared
 * PlayingControlHelper state, the next started intent, toasts, the download managers and files on
 * disk. The playing list is cleared where a test asserts on it, and playback is paused after each
 * test.
 */
package com.ks.kaishustory.pages.vipproduct;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.AllVipProductRecyclerAdapter;
import com.ks.kaishustory.adapter.ProdocutDetailListAdapter;
import com.ks.kaishustory.adapter.ProductDetailCommentItemAdapter;
import com.ks.kaishustory.adapter.ProductVideoDetailListAdapter;
import com.ks.kaishustory.adapter.WrapProductAdapter;
import com.ks.kaishustory.adapter.hometab.HomeQinziRecyclerAdapter;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.pages.accompany.AccomCourseDetailActivity;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.mydownload.DownloadAblumListActivity;
import com.ks.kaishustory.pages.mydownload.MyDownloadActivity;
import com.ks.kaishustory.pages.simple.AllVipProductActivity;
import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.DeviceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import backend.BackendServer;
import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;
import cn.finalteam.filedownloaderfinal.DownloaderManager;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.follow;
import static com.ks.kaishustory.AppRunner.fromMine;
import static com.ks.kaishustory.AppRunner.next;
import static com.ks.kaishustory.AppRunner.parentingTab;
import static com.ks.kaishustory.AppRunner.quiet;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static com.ks.kaishustory.AppRunner.text;
import static com.ks.kaishustory.pages.vipproduct.ProductPagesTest.bind;
import static com.ks.kaishustory.pages.vipproduct.ProductPagesTest.logIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Product pages: description floors, bundles, plain story lists and video lists. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ProductDetailPagesTest {

    /**
     * Runs after each test: pausing through the music service and then idling the main looper lets
     * the pause's posted work finish before the next test starts.
     */
    @After
    public void reset() {
        com.ks.kaishustory.storyaudioservice.MusicServiceUtil.pausePlay(RuntimeEnvironment.getApplication());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * This scrolls to the position first, so rows below the visible area get bound; the failure
     * message names the position that never appeared.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        assertTrue("row " + position, runUntil(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Joins story names with single spaces and trims the trailing one, so Fox and Owl give "Fox
     * Owl" and an empty list gives "".
     */
    private static String names(java.util.List<StoryBean> stories) {
        StringBuilder sb = new StringBuilder();
        for (StoryBean s : stories) sb.append(s.getStoryname()).append(' ');
        return sb.toString().trim();
    }

    /** The member products list, then its row: the product's page. */
    private static Activity openFromVipList(int position) {
        AllVipProductActivity page = start(AllVipProductActivity.class, new Intent());
        AllVipProductRecyclerAdapter adapter = page.getAdapter();
        // The member list holds two products: 0 has the description floors, 1 is the bundle.
        assertTrue(runUntil(() -> adapter.getData().size() == 2));
        RecyclerView list = page.findViewById(R.id.product_recycler);
        // bind from ProductPagesTest supplies a holder bound at the position, and the listener
        // receives its item view.
        adapter.innerItemListner.onSimpleItemClick(adapter, bind(list, adapter, position).itemView, position);
        return follow(page);
    }

    /** ProductDescMutiListAdapter, ProductDetailStoryItemAdapter, ProductDetailCommentItemAdapter. */
    @Test
    public void descriptionFloors() throws Exception {
        backend();
        // An empty list with index -1 clears whatever an earlier test left playing, so the playing
        // list asserted below comes from this page alone.
        PlayingControlHelper.setPlayingList(new ArrayList<StoryBean>(), -1);
        VipProductDetailActivity page = (VipProductDetailActivity) openFromVipList(0);
        RecyclerView floors = page.findViewById(R.id.product_desc_recycler);
        // Both the four floors and the helper's five data entries must have loaded before any row
        // is used.
        assertTrue(runUntil(() -> floors.getAdapter().getItemCount() == 4 && page.getHelper().getDataArrayList().size() == 5));

        // the intro is cut at 580dp until it is opened
        View intro = row(floors, 0);
        WebView web = intro.findViewById(R.id.product_detail_desc_webview);
        ((Mobile) shadowOf(web).getJavascriptInterface("mobile")).onGetWebContentHeight(DeviceUtils.dp2px(900));
        // 900dp is more than 580dp, so the web view is capped at 580dp and the open-more view
        // shows.
        assertTrue(runUntil(() -> web.getLayoutParams().height == DeviceUtils.dp2px(580)));
        View more = intro.findViewById(R.id.product_detail_operal_desc_view);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // -2 is WRAP_CONTENT: once opened, the web view takes its full height and the more view
        // hides.
        assertEquals(-2, web.getLayoutParams().height);
        assertEquals(View.GONE, more.getVisibility());

        // free stories: a row plays the auditions and opens the player; the play button plays it as the story list would
        View free = row(floors, 1);
        RecyclerView stories = free.findViewById(R.id.rv_free_story_lsit);
        // The row tap queues the free stories, One and Four, and opens the player.
        row(stories, 0).performClick();
        assertEquals("One Four", names(PlayingControlHelper.getPlayingList()));
        assertEquals(StoryPlayerActivity.class.getName(), next(page).getComponent().getClassName());
        // The play button plays Four and records product 301 as the owning product.
        row(stories, 1).findViewById(R.id.ll_play_story).performClick();
        assertEquals("Four", PlayingControlHelper.getPlayingStory().getStoryname());
        assertEquals(301, PlayingControlHelper.getBelongProductId());
        row(stories, 1).findViewById(R.id.ll_story_total_comments).performClick();
        // No logIn has run in this test, so the comments button leads to phone login.
        assertEquals(LoginByPhoneActivity.class.getName(), next(page).getComponent().getClassName());

        // comments: the first three, a voice one sized by its length; "more" lists them all
        RecyclerView comments = row(floors, 2).findViewById(R.id.rv_comment_lsit);
        assertEquals(3, comments.getAdapter().getItemCount());
        // The voice comment's sound row is sized from its length, here to 86dp.
        assertEquals(DeviceUtils.dp2px(86), row(comments, 1).findViewById(R.id.rl_sound).getLayoutParams().width);
        row(floors, 2).findViewById(R.id.product_comment_list_moreview).performClick();
        ProductGoodCommetListActivity all = (ProductGoodCommetListActivity) follow(page);
        ProductDetailCommentItemAdapter allAdapter = all.getAdapter();
        // The full comment page lists four comments, one more than the floor shows.
        assertTrue(runUntil(() -> allAdapter.getItemCount() == 4));

        // The free stories' more button switches the page from the floors to its story list.
        free.findViewById(R.id.product_free_story_list_moreview).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.product_recycler).getVisibility());
        assertEquals(View.GONE, floors.getVisibility());
    }

    /** WrapProductAdapter: a bundle lists its products; a row opens one; play plays a bought one, tries an unbought one. */
    @Test
    public void bundleProducts() throws Exception {
        backend();
        VipProductDetailActivity page = (VipProductDetailActivity) openFromVipList(1);
        // toStoryList switches to the list directly; the bundle's list is a WrapProductAdapter of
        // two products.
        page.toStoryList();
        RecyclerView list = page.findViewById(R.id.product_recycler);
        assertTrue(runUntil(() -> list.getAdapter() instanceof WrapProductAdapter && list.getAdapter().getItemCount() == 2));
        View bought = row(list, 0);
        View unbought = row(list, 1);
        // A bought product shows "已购买" in place of its price, while the unbought one shows ¥9.9.
        assertEquals("已购买", ((android.widget.TextView) bought.findViewById(R.id.realityprice_tv)).getText().toString());
        assertEquals("¥9.9", ((android.widget.TextView) unbought.findViewById(R.id.realityprice_tv)).getText().toString());

        unbought.performClick();
        Intent opened = next(page);
        // The row opens the unbought product's page, with product 304 in the intent.
        assertEquals(304, ((CommonProductsBean) opened.getSerializableExtra("product")).getProductid());

        bought.findViewById(R.id.iv_play_button).performClick();
        // Playing a bought product starts story 631 and opens the player.
        assertTrue(runUntil(() -> PlayingControlHelper.getPlayingStory() != null && PlayingControlHelper.getPlayingStory().getStoryid() == 631));
        assertEquals(StoryPlayerActivity.class.getName(), next(page).getComponent().getClassName());

        unbought.findViewById(R.id.iv_play_button).performClick();
        // Playing an unbought product first starts another product page; the test polls for it
        // because it starts asynchronously.
        assertTrue(runUntil(() -> shadowOf(page).peekNextStartedActivity() != null));
        // That page is the trial: it plays story 641 from a "Fox Owl" list and shows its story
        // list.
        VipProductDetailActivity trial = (VipProductDetailActivity) follow(page);
        assertTrue(runUntil(() -> PlayingControlHelper.getPlayingStory().getStoryid() == 641));
        assertEquals("Fox Owl", names(PlayingControlHelper.getPlayingList()));
        assertEquals(View.VISIBLE, trial.findViewById(R.id.product_recycler).getVisibility());
    }

    private static VipProductDetailActivity openStoryPack() {
        // Product 304 with toMiddle set comes up on its three-row story list without a toStoryList
        // call.
        CommonProductsBean product = new CommonProductsBean(304);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipProductDetailActivity.class)
                .putExtra("product", product).putExtra("toMiddle", true);
        VipProductDetailActivity page = start(VipProductDetailActivity.class, intent);
        RecyclerView list = page.findViewById(R.id.product_recycler);
        assertTrue(runUntil(() -> list.getAdapter() instanceof ProdocutDetailListAdapter && list.getAdapter().getItemCount() == 3));
        return page;
    }

    /** ProdocutDetailListAdapter, unbought: auditions play, others ask to buy, a story to come does nothing; buying stays unpaid. */
    @Test
    public void storyListPurchaseGates() throws Exception {
        backend();
        PlayingControlHelper.setPlayingList(new ArrayList<StoryBean>(), -1);
        VipProductDetailActivity page = openStoryPack();
        RecyclerView list = page.findViewById(R.id.product_recycler);
        View fox = row(list, 0);
        View bear = row(list, 1);
        View owl = row(list, 2);
        // Fox is an audition, so its buy button shows and the right layout hides; Bear has no buy
        // button, and Owl shows the to-come text.
        assertEquals(View.VISIBLE, fox.findViewById(R.id.bt_buy).getVisibility());
        assertEquals(View.GONE, fox.findViewById(R.id.linearLayout_right).getVisibility());
        assertEquals(View.GONE, bear.findViewById(R.id.bt_buy).getVisibility());
        assertEquals(View.VISIBLE, owl.findViewById(R.id.detail_item_yugao_tv).getVisibility());

        // Bear is not an audition, so a tap asks to buy instead of playing.
        bear.performClick();
        assertEquals("购买后才能收听哦~", ShadowToast.getTextOfLatestToast());
        owl.performClick();
        // Owl, still to come, plays nothing.
        assertNull(PlayingControlHelper.getPlayingStory());
        // Fox's buy-row button plays it in place; no page is started, so next returns null.
        fox.findViewById(R.id.bt_buy).performClick();
        assertEquals("Fox", PlayingControlHelper.getPlayingStory().getStoryname());
        assertNull(next(page));
        // A tap on Fox's row itself opens the player.
        fox.performClick();
        assertEquals(StoryPlayerActivity.class.getName(), next(page).getComponent().getClassName());

        View buy = page.findViewById(R.id.product_buy_tv);
        assertEquals(View.VISIBLE, buy.getVisibility());
        buy.performClick();
        // Buying with no user logged in leads to phone login first.
        assertEquals(LoginByPhoneActivity.class.getName(), next(page).getComponent().getClassName());
        logIn();
        buy.performClick();
        // The pay sheet's pay button does not complete the payment here, so the toast says it is
        // unfinished and the buy button stays visible.
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_sheet_pay_tv).performClick();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, buy.getVisibility());
    }

    /** A bought product plays all its stories from a row or from "play all", and downloads them. */
    @Test
    public void boughtStoryList() throws Exception {
        backend();
        PlayingControlHelper.setPlayingList(new ArrayList<StoryBean>(), -1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipProductDetailActivity.class)
                .putExtra("product", new CommonProductsBean(303)).putExtra("toMiddle", true);
        VipProductDetailActivity page = start(VipProductDetailActivity.class, intent);
        RecyclerView list = page.findViewById(R.id.product_recycler);
        assertTrue(runUntil(() -> list.getAdapter() instanceof ProdocutDetailListAdapter && list.getAdapter().getItemCount() == 2));
        ProdocutDetailListAdapter adapter = (ProdocutDetailListAdapter) list.getAdapter();
        // Product 303 is bought, so its buy button is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.product_buy_tv).getVisibility());

        // A row tap queues all the bought stories and plays the tapped Lesson B.
        row(list, 1).performClick();
        assertEquals("Lesson A Lesson B", names(PlayingControlHelper.getPlayingList()));
        assertEquals("Lesson B", PlayingControlHelper.getPlayingStory().getStoryname());
        assertEquals(StoryPlayerActivity.class.getName(), next(page).getComponent().getClassName());
        // The header is not one of the list's two positions, so the test creates and binds it by
        // hand.
        RecyclerView.ViewHolder header = adapter.onCreateHeaderViewHolder(list);
        adapter.onBindHeaderViewHolder(header, 0);
        // "Play all" in the header starts from the first story.
        header.itemView.findViewById(R.id.rl_play).performClick();
        assertEquals("Lesson A", PlayingControlHelper.getPlayingStory().getStoryname());

        logIn();
        // Downloading needs a logged-in user; the download manager then holds story 631 under the
        // first item's id-type key.
        row(list, 0).findViewById(R.id.iv_state).performClick();
        StoryBean queued = cn.finalteam.filedownloaderfinal.AliyunKsDownManager.getInstance().getItem(adapter.getItem(0).getIdTypeKey());
        assertEquals(631, queued.getStoryid());
    }

    /** The header counts the stories out; the sort button reverses the list and back. */
    @Test
    public void storyListSortOrder() throws Exception {
        backend();
        VipProductDetailActivity page = openStoryPack();
        RecyclerView list = page.findViewById(R.id.product_recycler);
        ProdocutDetailListAdapter adapter = (ProdocutDetailListAdapter) list.getAdapter();
        RecyclerView.ViewHolder header = adapter.onCreateHeaderViewHolder(list);
        adapter.onBindHeaderViewHolder(header, 0);
        // The list has three rows, but the header counts two updated stories: the story to come is
        // not counted.
        assertEquals("已更新2个故事", ((android.widget.TextView) header.itemView.findViewById(R.id.vipdetail_top_storycount_tv)).getText().toString());

        header.itemView.findViewById(R.id.vipdetail_sort_layout).performClick();
        // One tap reverses the list to Owl Bear Fox and clears isNormalSort; a second tap restores
        // the order.
        assertEquals("Owl Bear Fox", names(adapter.getDatas()));
        assertFalse(adapter.isNormalSort);
        header.itemView.findViewById(R.id.vipdetail_sort_layout).performClick();
        assertEquals("Fox Bear Owl", names(adapter.getDatas()));
    }

    /** ProductVideoDetailListAdapter: from the parenting tab to a video product's list; a trial video opens, others ask to buy. */
    @Test
    public void videoProductList() throws Exception {
        backend();
        VideoProductDetailActivity page = openVideoProduct();
        RecyclerView floors = page.findViewById(R.id.product_desc_recycler);
        // The video product has two floors, and the second holds the trial videos.
        assertTrue(runUntil(() -> floors.getAdapter().getItemCount() == 2));
        RecyclerView trials = row(floors, 1).findViewById(R.id.rv_free_story_lsit);
        assertTrue(trials.getAdapter() instanceof ProductVideoDetailListAdapter);
        assertEquals(1, trials.getAdapter().getItemCount());

        page.toStoryList();
        RecyclerView list = page.findViewById(R.id.product_recycler);
        ProductVideoDetailListAdapter adapter = (ProductVideoDetailListAdapter) list.getAdapter();
        assertTrue(runUntil(() -> adapter.getCount() == 2));
        row(list, 1).performClick();
        // The second video is not a trial, so a tap asks to buy.
        assertEquals("购买后才能查看哦~", ShadowToast.getTextOfLatestToast());
        row(list, 0).performClick();
        Intent course = next(page);
        assertEquals(AccomCourseDetailActivity.class.getName(), course.getComponent().getClassName());
        // The first video opens the course page, and product 5101 is stored as the owner by both
        // the course page and the play helper.
        assertEquals(5101, AccomCourseDetailActivity.getBelongProductBean().getProductid());
        assertEquals(5101, PlayingControlHelper.getBelongProductId());
    }

    /** From the course page the video list opens: the video strip's download icon asks to log in, then offers the course's videos; one picked downloads alone. */
    @Test
    public void courseStripDownload() throws Exception {
        BackendServer server = backend();
        VideoProductDetailActivity product = openVideoProduct();
        product.toStoryList();
        RecyclerView list = product.findViewById(R.id.product_recycler);
        assertTrue(runUntil(() -> list.getAdapter().getItemCount() == 2));
        row(list, 0).performClick();
        AccomCourseDetailActivity page = (AccomCourseDetailActivity) follow(product);
        // The course's rows and all pending work must settle before the strip's download icon is
        // used.
        assertTrue(runUntil(() -> page.getAdapter().getData().size() > 1 && quiet()));
        View download = row(page.getRecyclerView(), 1).findViewById(R.id.iv_download);
        download.performClick();
        // With no user logged in, the download icon opens phone login.
        assertEquals(LoginByPhoneActivity.class.getName(), next(page).getComponent().getClassName());
        logIn();
        download.performClick();
        // Once logged in, the same tap opens the download chooser with its second entry shown.
        assertTrue(page.isShowDialog());
        assertTrue(page.findViewById(R.id.view_fragment2).isShown());

        // the first video picked: its file ends as the stand-in's bytes at its address; the course joins as an album, its other videos not queued
        page.findViewById(R.id.view_fragment1).performClick();
        page.findViewById(R.id.batch_download_down_v).performClick();
        AliyunKsDownManager downloads = AliyunKsDownManager.getInstance();
        // Waits for the main looper to idle, the course to be stored as one album and the
        // downloader to stop.
        assertTrue(runUntil(() -> quiet() && DownloaderManager.getInstance().getAllAblums().size() == 1 && !downloads.isDownloadingRRR()));
        // Downloads are keyed by idTypeKey, here "11_100" for the picked video.
        StoryBean video = downloads.getItem("11_100");
        // The saved file must hold exactly the bytes the backend serves for that address.
        assertArrayEquals(BackendServer.media("video/11.m3u8"), Files.readAllBytes(Paths.get(video.getPath())));
        assertNull(downloads.getItem("12_100"));
        assertNull(downloads.getItem("801_7"));
        download.performClick();
        // When the chooser is reopened, the downloaded video's entry is disabled and marked with
        // the down_over image.
        assertFalse(page.findViewById(R.id.view_fragment1).isEnabled());
        assertEquals(R.drawable.down_over, shadowOf(((ImageView) page.findViewById(R.id.iv_select_state1)).getDrawable()).getCreatedFromResId());

        // the Mine tab's downloads: the course with its one video downloaded, which its page lists
        MyDownloadActivity mine = (MyDownloadActivity) fromMine(R.id.mine_download);
        RecyclerView courses = mine.findViewById(R.id.recycler_view);
        // The course counts three videos, one of them downloaded.
        assertEquals("共3个     下载1个", text(row(courses, 0), R.id.tv_show_time));
        mine.getAdapter().innerItemListner.onSimpleItemClick(mine.getAdapter(), row(courses, 0), 0);
        DownloadAblumListActivity videos = (DownloadAblumListActivity) follow(mine);
        assertEquals(1, videos.getAdapter().getData().size());
        // Only the picked video, key 11_100, is listed.
        assertEquals("11_100", videos.getAdapter().getData().get(0).getIdTypeKey());
    }

    /** From the parenting tab to a video product's page. */
    private static VideoProductDetailActivity openVideoProduct() {
        MainTabActivity main = start(MainTabActivity.class, new Intent());
        RecyclerView homeList = parentingTab(main).getView().findViewById(R.id.recycler_view);
        HomeQinziRecyclerAdapter home = (HomeQinziRecyclerAdapter) homeList.getAdapter();
        // At least five home rows must load before the list is laid out.
        assertTrue(runUntil(() -> home.getData().size() >= 5));
        // Measuring and laying out the list at 1080 by 4000 px binds the holders down to position
        // 5 without a window, so the lookup below is not null.
        homeList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        homeList.layout(0, 0, 1080, 4000);
        home.innerItemListner.onSimpleItemClick(home, homeList.findViewHolderForAdapterPosition(5).itemView, 4);
        // follow returns the video product page that the tap started.
        return (VideoProductDetailActivity) follow(main);
    }
}
