/*
 * Walks the messages, gift shop, pay sheet, work likes and message dynamics screens under
 * Robolectric, reaching some from the Mine tab through fromMine and starting others directly.
 * Screens fill from the backend, so each test waits with runUntil until an adapter holds the
 * expected row count, lays the list out with laidOut so its children exist, then clicks rows or
 * calls an adapter's inner listener directly. Started screens are read from the application's
 * queue of started activities: peek leaves an intent there, get removes it, so each check consumes
 * one start. The server's hit counts and last parameters show which requests each click made.
 */
package com.ks.kaishustory.pages.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.LipinShopRecyclerAdapter;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.pages.list.SystemAblumListActivity;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.mylipin.MyLiPinShopActivity;
import com.ks.kaishustory.pages.mylipin.MyLiPinShopMoreActivity;
import com.ks.kaishustory.pages.mymessage.MyMessageActivity;
import com.ks.kaishustory.pages.myworks.MyWorksActivity;
import com.ks.kaishustory.pages.simple.CommentListMutiTypeActivity;
import com.ks.kaishustory.pages.simple.VipGiftActivity;
import com.ks.kaishustory.pages.simple.WorksDetailInfoActivity;
import com.ks.kaishustory.pages.trainingcamp.CampClockHistoryActivity;
import com.ks.kaishustory.pages.trainingcamp.CampDiscussActivity;
import com.ks.kaishustory.pages.vipproduct.VideoProductDetailActivity;
import com.ks.kaishustory.pages.web.CommonWebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.laidOut;
import static com.ks.kaishustory.AppRunner.text;
import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.fromMine;
import static com.ks.kaishustory.AppRunner.follow;
import static com.ks.kaishustory.AppRunner.quiet;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The messages, the gift shop with its pay sheet, and a work's likes, reached from the Mine tab against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MessagesGiftShopTest {

    /**
     * Logs in user u1 with a head image address, which the likes test expects to find first in the
     * liked list after a like.
     */
    private static void login() {
        MasterUser user = new MasterUser();
        user.setUserid("u1");
        user.setHeadimgurl("http://127.0.0.1/u1.png");
        KaishuApplication.setLogined(user, true);
    }

    /** True once the app has started a screen, which it does on the main thread after the answer arrives. */
    private static boolean started() {
        // Peeking leaves the intent queued, so the caller can still take it afterwards with
        // getNextStartedActivity or next.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    /**
     * Removes the next started intent and returns its class name, or null when nothing was
     * started, so it serves both as a wait condition and as a check that nothing opened.
     */
    private static String next() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** MyMessageAdapter: the Mine tab's messages list the notices; a web notice opens its page, an album notice its album once the check allows. */
    @Test
    public void messagesOpenWhatTheyAreAbout() throws Exception {
        BackendServer server = backend();
        login();
        MyMessageActivity page = (MyMessageActivity) fromMine(R.id.mine_msg_list);
        assertTrue(runUntil(() -> page.getAdapter().getData().size() == 5));
        RecyclerView list = laidOut(page.findViewById(R.id.message_recycler_view));
        // Children are read by position, so laidOut must have created at least the rows a test
        // touches.
        assertEquals("凯叔", text(list.getChildAt(0), R.id.tv_nickname));
        assertEquals("故事会开始报名啦", text(list.getChildAt(0), R.id.tv_content));

        // Row 0 is a web notice; its intent is read without waiting, so the start happens inside
        // the click, and its url is the server's base URL joined to the page path.
        list.getChildAt(0).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "page/autumn.html", web.getStringExtra("url"));

        list.getChildAt(1).performClick();
        // Row 1, an album notice, first asks msg/checkjump with content 81 and opens the album
        // list only after the answer, so next is polled until it names that screen.
        assertTrue(runUntil(() -> SystemAblumListActivity.class.getName().equals(next())));
        assertEquals("81", server.lastParams("msg/checkjump").get("content"));
    }

    /** Message jumps by type: a knowledge lesson asks nothing, a gone story shows why, a video product opens the video page. */
    @Test
    public void messageJumpsFollowTheirType() throws Exception {
        BackendServer server = backend();
        login();
        MyMessageActivity page = start(MyMessageActivity.class, new Intent());
        assertTrue(runUntil(() -> page.getAdapter().getData().size() == 5));
        RecyclerView list = laidOut(page.findViewById(R.id.message_recycler_view));

        // Row 4 (a knowledge lesson) is clicked first and asks nothing; row 3 (a removed story)
        // asks once and only shows a toast, hence one checkjump hit and an empty start queue.
        list.getChildAt(4).performClick();
        list.getChildAt(3).performClick();
        assertTrue(runUntil(() -> "该故事已下架".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, server.hits("msg/checkjump"));
        assertNull(next());

        list.getChildAt(2).performClick();
        // The wait needs all three conditions, so the intent read next belongs to row 2's video
        // product.
        assertTrue(runUntil(() -> quiet() && server.hits("msg/checkjump") == 2 && started()));
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoProductDetailActivity.class.getName(), video.getComponent().getClassName());
        // from records that the video page was opened from the message list.
        assertEquals("message-list", video.getStringExtra("from"));
    }

    /** LipinShopRecyclerAdapter, DocumentWebHolderAdapter: the Mine tab's gift shop shows its sections and cards; a card opens its page with its picture as a banner page; "more" opens the section. */
    @Test
    public void giftShopOpensCardsAndSections() throws Exception {
        BackendServer server = backend();
        MyLiPinShopActivity page = (MyLiPinShopActivity) fromMine(R.id.mine_lipin_shop);
        LipinShopRecyclerAdapter adapter = page.getAdapter();
        // Five rows in one flat list; row 0 shows its more link, row 3 hides it, and row 1 is the
        // card priced at 99.
        assertTrue(runUntil(() -> adapter.getData().size() == 5));
        RecyclerView list = laidOut(page.findViewById(R.id.lipin_recycler_view));
        assertEquals("故事", text(list.getChildAt(0), R.id.t1));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.view_more).getVisibility());
        assertEquals(View.GONE, list.getChildAt(3).findViewById(R.id.view_more).getVisibility());
        assertEquals("¥99", text(list.getChildAt(1), R.id.realityprice_tv));

        // The inner listener is called directly with row 1's view and position instead of a tap;
        // follow then gives the gift card page that call started.
        adapter.innerItemListner.onSimpleItemClick(adapter, list.getChildAt(1), 1);
        VipGiftActivity gift = (VipGiftActivity) follow(page);
        assertEquals("小熊的故事礼品卡", text(gift.getWindow().getDecorView(), R.id.bar_title));
        SimpleDraweeView banner = gift.findViewById(R.id.item_vip_banner_icon);
        // A set controller shows the card's picture was handed to the banner view.
        assertTrue(banner.getController() != null);

        // The more link of section 0 opens that section's page, titled with the section name and
        // holding its two cards.
        adapter.innerItemListner.onItemChildClick(adapter, list.getChildAt(0).findViewById(R.id.view_more), 0);
        MyLiPinShopMoreActivity more = (MyLiPinShopMoreActivity) follow(page);
        assertEquals("故事", text(more.getWindow().getDecorView(), R.id.bar_title));
        assertEquals(2, more.getAdapter().getData().size());
    }

    /** PayCouponItemAdapter: a card's price opens the pay sheet with the usable coupons and "none" last; a pick moves the check and lowers the price; paying answers unpaid, and only then says so. */
    @Test
    public void paySheetPicksACoupon() throws Exception {
        backend();
        login();
        MyLiPinShopActivity page = (MyLiPinShopActivity) fromMine(R.id.mine_lipin_shop);
        LipinShopRecyclerAdapter adapter = page.getAdapter();
        assertTrue(runUntil(() -> adapter.getData().size() == 5));
        RecyclerView list = laidOut(page.findViewById(R.id.lipin_recycler_view));
        // Toasts are reset so the null check below sees only what happened after the sheet opened.
        ShadowToast.reset();
        adapter.innerItemListner.onItemChildClick(adapter, list.getChildAt(1).findViewById(R.id.realityprice_tv), 1);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView coupons = sheet.findViewById(R.id.pay_sheet_coupon_recycler_view);
        // Three rows: two usable coupons, then the no-coupon row last.
        assertTrue(runUntil(() -> coupons.getAdapter().getItemCount() == 3));
        laidOut(coupons);
        assertEquals("-10元", text(coupons.getChildAt(0), R.id.pay_item_coupon_price_tv));
        assertEquals("不使用优惠券", text(coupons.getChildAt(2), R.id.pay_item_coupon_price_tv));
        // With no coupon picked, the sheet shows the card's full price of 99.
        assertEquals("实付 ¥99", text(sheet.getWindow().getDecorView(), R.id.pay_sheet_price_tv));

        com.ks.kaishustory.adapter.PayCouponItemAdapter choice = (com.ks.kaishustory.adapter.PayCouponItemAdapter) coupons.getAdapter();
        // Picking coupon 0, worth 10, moves the check mark to it and takes 99 down to 89.
        choice.innerItemListener.onSimpleItemClick(choice, coupons.getChildAt(0), 0);
        laidOut(coupons);
        assertEquals(View.VISIBLE, coupons.getChildAt(0).findViewById(R.id.pay_item_coupon_check_v).getVisibility());
        assertEquals(View.INVISIBLE, coupons.getChildAt(1).findViewById(R.id.pay_item_coupon_check_v).getVisibility());
        assertEquals("实付 ¥89", text(sheet.getWindow().getDecorView(), R.id.pay_sheet_price_tv));

        // nothing is paid until the pay button is pressed
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // The payment answers unpaid; the toast comes only after the button, and the sheet closes
        // either way.
        sheet.findViewById(R.id.pay_sheet_pay_tv).performClick();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertTrue(!sheet.isShowing());
    }

    /** Coupons and buying that can't go on: the used coupon is not offered, "none" takes the full price with no check mark; a bought card only says so; logged out goes to login. */
    @Test
    public void couponsAndCardsThatCannotBeUsed() throws Exception {
        BackendServer server = backend();
        // Started directly with no login, so the first price tap goes to login instead of opening
        // a sheet.
        MyLiPinShopActivity page = start(MyLiPinShopActivity.class, new Intent());
        LipinShopRecyclerAdapter adapter = page.getAdapter();
        assertTrue(runUntil(() -> adapter.getData().size() == 5));
        RecyclerView list = laidOut(page.findViewById(R.id.lipin_recycler_view));
        adapter.innerItemListner.onItemChildClick(adapter, list.getChildAt(1).findViewById(R.id.realityprice_tv), 1);
        assertEquals(LoginByPhoneActivity.class.getName(), next());
        // Card 2 is already bought, so its price tap only shows a toast.
        adapter.innerItemListner.onItemChildClick(adapter, list.getChildAt(2).findViewById(R.id.realityprice_tv), 2);
        assertEquals("您已购买啦", ShadowToast.getTextOfLatestToast());

        login();
        // After login, card 4 opens the sheet, and its coupons are asked for with type 1.
        adapter.innerItemListner.onItemChildClick(adapter, list.getChildAt(4).findViewById(R.id.realityprice_tv), 4);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView coupons = sheet.findViewById(R.id.pay_sheet_coupon_recycler_view);
        assertTrue(runUntil(() -> coupons.getAdapter().getItemCount() == 3));
        assertEquals("1", server.lastParams("coupon/list").get("type"));
        laidOut(coupons);
        com.ks.kaishustory.adapter.PayCouponItemAdapter choice = (com.ks.kaishustory.adapter.PayCouponItemAdapter) coupons.getAdapter();
        // The already-used coupon worth 5 must not appear in any of the three rows.
        for (int i = 0; i < 3; i++) {
            assertTrue(!"-5元".equals(text(coupons.getChildAt(i), R.id.pay_item_coupon_price_tv)));
        }
        // Card 4 costs 49; coupon row 1 brings it to 19, a 30 coupon.
        choice.innerItemListener.onSimpleItemClick(choice, coupons.getChildAt(1), 1);
        assertEquals("实付 ¥19", text(sheet.getWindow().getDecorView(), R.id.pay_sheet_price_tv));
        choice = (com.ks.kaishustory.adapter.PayCouponItemAdapter) coupons.getAdapter();
        laidOut(coupons);
        // Row 2, the no-coupon row, restores the full 49 and shows no check mark on itself.
        choice.innerItemListener.onSimpleItemClick(choice, coupons.getChildAt(2), 2);
        laidOut(coupons);
        assertEquals("实付 ¥49", text(sheet.getWindow().getDecorView(), R.id.pay_sheet_price_tv));
        assertEquals(View.INVISIBLE, coupons.getChildAt(2).findViewById(R.id.pay_item_coupon_check_v).getVisibility());
    }

    /** WorksInfoLikedAdapter: a work opened from the works list shows who liked it; a like adds the user's avatar first, a second one takes it away. */
    @Test
    public void workShowsItsLikesAndTakesOne() throws Exception {
        BackendServer server = backend();
        login();
        MyWorksActivity works = start(MyWorksActivity.class, new Intent());
        assertTrue(runUntil(() -> works.getAdapter().getData().size() == 2));
        // The tap goes to the row's content view, smContentView, rather than the row itself; the
        // work's detail page then loads two likers for record 41.
        laidOut(works.findViewById(R.id.works_recycler_view)).getChildAt(0).findViewById(R.id.smContentView).performClick();
        WorksDetailInfoActivity page = (WorksDetailInfoActivity) follow(works);
        assertTrue(runUntil(() -> page.getLikedAdapter().getData().size() == 2));
        assertEquals("41", server.lastParams("works/likedusers").get("recordid"));

        // A like puts the logged-in user's avatar at position 0, making three; a second tap
        // removes it, back to two.
        page.findViewById(R.id.works_info_like_tv).performClick();
        assertTrue(runUntil(() -> page.getLikedAdapter().getData().size() == 3));
        assertEquals("http://127.0.0.1/u1.png", page.getLikedAdapter().getData().get(0).headimgurl);
        page.findViewById(R.id.works_info_like_tv).performClick();
        assertTrue(runUntil(() -> page.getLikedAdapter().getData().size() == 2));
    }

    /** MyMessageDynamicAdapter: the dynamics tab lists likes and replies; a liked work opens the work, a reply its comments, a camp clock-in its discussion through the skip info, a message reply its comment list. */
    @Test
    public void dynamicsOpenTheirPlaces() throws Exception {
        BackendServer server = backend();
        login();
        MyMessageActivity page = start(MyMessageActivity.class, new Intent());
        assertTrue(runUntil(() -> page.getAdapter().getData().size() == 5));
        // The dynamics tab fills the same list with five dynamics: a liked work, a reply, a camp
        // clock-in, a message reply and a teacher's review.
        page.findViewById(R.id.message_tab_dynamic).performClick();
        assertTrue(runUntil(() -> page.getAdapter().getData().size() == 5));
        RecyclerView list = laidOut(page.findViewById(R.id.message_recycler_view));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.item_msg_dynamic_works_layout).getVisibility());
        assertEquals("回复我: 讲得真好", text(list.getChildAt(1), R.id.item_msg_dynamic_title_tv));
        assertEquals("我的打卡:", text(list.getChildAt(2), R.id.item_msg_dynamic_content_type));

        // Row 0, a liked work, asks msg/checkjump and opens the work with record 41 passed as a
        // serialized extra.
        list.getChildAt(0).performClick();
        assertTrue(runUntil(() -> quiet() && server.hits("msg/checkjump") == 1 && started()));
        Intent work = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(41, ((com.ks.kaishustory.bean.bandu.WorksItemData) work.getSerializableExtra(WorksDetailInfoActivity.EXTRA_WORKS)).recordid);
        // Row 1, a reply, opens after the second checkjump with comment id 5001.
        list.getChildAt(1).performClick();
        assertTrue(runUntil(() -> quiet() && server.hits("msg/checkjump") == 2 && started()));
        assertEquals("5001", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("comment_id"));
        // Row 2, a camp clock-in, asks msg/skipinfo instead and hands the skip data, with comment
        // 6001, to the discussion page.
        list.getChildAt(2).performClick();
        assertTrue(runUntil(() -> quiet() && server.hits("msg/skipinfo") == 1 && started()));
        Intent discuss = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CampDiscussActivity.class.getName(), discuss.getComponent().getClassName());
        assertEquals("6001", ((com.ks.kaishustory.bean.MessageSkipData) discuss.getSerializableExtra("skipData")).commentId);
        // Row 3, a message reply, opens the comment list; next is polled since no hit count is
        // awaited.
        list.getChildAt(3).performClick();
        assertTrue(runUntil(() -> CommentListMutiTypeActivity.class.getName().equals(next())));

        // a teacher's review leads to the member's clock-in history, with the review under the clock-in
        list.getChildAt(4).performClick();
        // Row 4 makes the second skipinfo request; follow gives the clock-in history screen it
        // opened.
        assertTrue(runUntil(() -> quiet() && server.hits("msg/skipinfo") == 2 && started()));
        Activity history = follow(page);
        assertTrue(history instanceof CampClockHistoryActivity);
        RecyclerView rows = history.findViewById(R.id.camp_comment_recycler);
        // Two rows; row 1 holds the clock-in text with the review as the first line of its reply
        // layout.
        assertTrue(runUntil(() -> rows.getAdapter().getItemCount() == 2));
        laidOut(rows);
        assertEquals("今天读完了", text(rows.getChildAt(1), R.id.item_xly_comment_content_tv));
        assertEquals("王老师(老师): 读得很认真", ((TextView) ((ViewGroup) rows.getChildAt(1).findViewById(R.id.layout_replay_content)).getChildAt(0)).getText().toString());
        // The history's comments are asked for with listType 4.
        assertEquals("4", server.lastParams("camp/comments").get("listType"));
    }
}
