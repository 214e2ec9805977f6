/*
 * Robolectric tests that open several of the Mine tab's list screens and wait for each adapter to
 * fill. Each test then lays the RecyclerView out so its rows exist as child views, reads row text,
 * colour and visibility, and drives the adapters' click listeners directly rather than through
 * touches. Most tests call backend(), log in as "u1" and open a screen with fromMine and a Mine
 * row id. One starts its screen with start and no login, and the cast test builds its adapter by
 * hand with no backend. Started screens are checked by popping intents from the application's or
 * the page's shadow.
 */
package com.ks.kaishustory.pages.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.CastScreenListAdapter;
import com.ks.kaishustory.adapter.MyCouponAdapter;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.pages.mycoupon.MyCouponActivity;
import com.ks.kaishustory.pages.myearnings.MyEarningsActivity;
import com.ks.kaishustory.pages.mylipin.GiftCardInfoActivity;
import com.ks.kaishustory.pages.mylipin.MyLiPinKaActivity;
import com.ks.kaishustory.pages.simple.AllSpecialActivity;
import com.ks.kaishustory.pages.special.SpecialActivity;
import com.ks.kaishustory.pages.myworks.MyWorksActivity;
import com.ks.kaishustory.pages.simple.WorksDetailInfoActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static com.ks.kaishustory.AppRunner.laidOut;
import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.follow;
import static com.ks.kaishustory.AppRunner.fromMine;
import static com.ks.kaishustory.AppRunner.login;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mine lists in their screens, opened from the Mine tab's rows, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MineListsTest {

    /** MyCouponAdapter: a usable coupon opens its product from the main screen and closes the coupons; a used one is marked and opens nothing. */
    @Test
    public void couponsOpenWhatTheyAreForOnlyWhenUsable() throws Exception {
        backend();
        login("u1");
        MyCouponActivity page = (MyCouponActivity) fromMine(R.id.mine_coupon);
        RecyclerView list = page.findViewById(R.id.coupon_recycler_view);
        // The list fills asynchronously, so the test waits until both coupons have arrived;
        // reading rows earlier would find an empty adapter.
        assertTrue(runUntil(() -> page.getAdapter().getData().size() == 2));
        // Without a layout pass the RecyclerView has no child views, so getChildAt(0) would be
        // null.
        laidOut(list);
        View first = list.getChildAt(0);
        assertEquals("10", ((TextView) first.findViewById(R.id.item_coupon_price_tv)).getText().toString());
        // The click goes straight to the adapter's listener with position 0, the usable coupon
        // whose price shows "10".
        page.getAdapter().innerItemListener.onSimpleItemClick(page.getAdapter(), first, 0);
        // Using a coupon finishes the coupons screen, so the wait must see isFinishing turn true.
        assertTrue(runUntil(page::isFinishing));
        // the latest start comes first: the product over the main screen
        Intent product = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VipProductDetailActivity.class.getName(), product.getComponent().getClassName());
        // The "from" extra tells the product screen it was reached from the coupons list.
        assertEquals("my-coupon", product.getStringExtra("from"));
        // This second pop also drains the main-screen intent, which the assertNull further down
        // depends on.
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());

        // A fresh coupons screen, started directly, because the first one has finished.
        MyCouponActivity again = start(MyCouponActivity.class, new Intent());
        // Switching to the used tab loads again; the adapter is read after the switch and waited
        // on until it holds the single used coupon.
        again.findViewById(R.id.tv_coupon_cannotuse).performClick();
        MyCouponAdapter used = again.getAdapter();
        assertTrue(runUntil(() -> used.getData().size() == 1));
        View row = laidOut(again.findViewById(R.id.coupon_recycler_view)).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_coupon_uesd_iv).getVisibility());
        used.innerItemListener.onSimpleItemClick(used, row, 0);
        // Idling the main looper runs anything the click posted, so a posted start or finish would
        // show up before the checks below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Null here holds only because both intents from the first coupon's click were popped
        // above.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(!again.isFinishing());
    }

    /** MyEarningsAdapter (the Mine tab's 推广大使): the buyer's phone shows with its middle digits masked; a number that is not 11 digits is not shown. */
    @Test
    public void earningsMaskThePhoneNumber() throws Exception {
        backend();
        login("u1");
        MyEarningsActivity page = (MyEarningsActivity) fromMine(R.id.mine_generalize);
        RecyclerView list = page.findViewById(R.id.earnings_recycler_view);
        // Waits on the RecyclerView's own adapter item count, since this screen's adapter is not
        // read through the page.
        assertTrue(runUntil(() -> list.getAdapter().getItemCount() == 2));
        laidOut(list);
        // Row 0 holds an 11-digit number: the first three and last four digits stay and the middle
        // four become asterisks, giving 138****5678.
        assertEquals("138****5678", ((TextView) list.getChildAt(0).findViewById(R.id.item_shouyi_phone_tv)).getText().toString());
        assertEquals("购买《小熊的故事》", ((TextView) list.getChildAt(0).findViewById(R.id.item_shouyi_reason_tv)).getText().toString());
        assertEquals("5K币", ((TextView) list.getChildAt(0).findViewById(R.id.item_shouyi_kb_tv)).getText().toString());
        // Row 1's text is empty rather than showing the raw number.
        assertEquals("", ((TextView) list.getChildAt(1).findViewById(R.id.item_shouyi_phone_tv)).getText().toString());
    }

    /** CastScreenListAdapter: receivers by name, the favourite one in green. */
    @Test
    public void castReceiversShowByNameFavouriteInGreen() {
        LelinkServiceInfo tv = new LelinkServiceInfo();
        tv.setName("客厅电视");
        LelinkServiceInfo box = new LelinkServiceInfo();
        box.setName("盒子");
        box.setFavorite(true);
        CastScreenListAdapter adapter = new CastScreenListAdapter();
        // The RecyclerView needs a live Activity context to inflate rows; setup() takes that
        // Activity through its start lifecycle.
        RecyclerView list = new RecyclerView(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        // A RecyclerView without a layout manager lays out no children, so no rows would be
        // created.
        list.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        // setNewData replaces the adapter's list in the given order, so the favourite box lands at
        // position 1.
        adapter.setNewData(Arrays.asList(tv, box));
        laidOut(list);
        TextView first = list.getChildAt(0).findViewById(R.id.tvCastScreenItem);
        TextView second = list.getChildAt(1).findViewById(R.id.tvCastScreenItem);
        assertEquals("客厅电视", first.getText().toString());
        // Text colours are compared as opaque ARGB ints: the plain row gets one colour and the
        // favourite row another.
        assertEquals(0xFF494949, first.getCurrentTextColor());
        assertEquals(0xFF82CE6A, second.getCurrentTextColor());
        // Each row's view carries its LelinkServiceInfo as its tag, the same instance that was
        // passed in.
        assertEquals(box, list.getChildAt(1).getTag());
    }

    /** MyLiPinKaRecylcerAdapter opens a gift card's detail, where MyLingquRecordAdapter lists who claimed it. */
    @Test
    public void giftCardsOpenTheirClaims() throws Exception {
        backend();
        login("u1");
        MyLiPinKaActivity page = (MyLiPinKaActivity) fromMine(R.id.mine_gift_card);
        assertTrue(runUntil(() -> page.getAdapter().getData().size() == 1));
        View card = laidOut(page.findViewById(R.id.lipin_recycler_view)).getChildAt(0);
        assertEquals("99元", ((TextView) card.findViewById(R.id.lipinka_price)).getText().toString());
        // The state line shows claimed over total, here 2 of 5.
        assertEquals("已领取2/5", ((TextView) card.findViewById(R.id.lipinka_state)).getText().toString());
        page.getAdapter().innerItemListener.onSimpleItemClick(page.getAdapter(), card, 0);
        // follow returns the activity the gift card list started, which must be
        // GiftCardInfoActivity.
        GiftCardInfoActivity info = (GiftCardInfoActivity) follow(page);
        // The card's order id travels as the String extra "orderid".
        assertEquals("901", info.getIntent().getStringExtra("orderid"));
        assertTrue(runUntil(() -> info.getAdapter().getData().size() == 2));
        View claim = laidOut(info.findViewById(R.id.lipin_recycler_view)).getChildAt(0);
        assertEquals("小明妈妈", ((TextView) claim.findViewById(R.id.tv_names)).getText().toString());
        // Only the suffix is checked; the claim time in front of it is not pinned.
        assertTrue(((TextView) claim.findViewById(R.id.tv_lingqutimes)).getText().toString().endsWith(" 领取"));
    }

    /** AllSpecialRecyclerAdapter: specials with their item counts; a special opens it. */
    @Test
    public void allSpecialsOpenTheirSpecial() throws Exception {
        backend();
        // This screen needs no login and is started directly rather than from the Mine tab.
        AllSpecialActivity page = start(AllSpecialActivity.class, new Intent());
        assertTrue(runUntil(() -> page.getAdapter().getData().size() == 2));
        RecyclerView list = laidOut(page.findViewById(R.id.special_recycler_view));
        assertEquals("12个", ((TextView) list.getChildAt(0).findViewById(R.id.ablum_count)).getText().toString());
        // The second special's subtitle is INVISIBLE, keeping its space, rather than GONE.
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.seed_name_sub).getVisibility());
        // On this adapter the listener field is spelled innerItemListner; position 1 opens the
        // second special.
        page.getAdapter().innerItemListner.onSimpleItemClick(page.getAdapter(), list.getChildAt(1), 1);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(SpecialActivity.class.getName(), next.getComponent().getClassName());
        // The special's id goes as an int extra; the default 0 would show if it were missing.
        assertEquals(32, next.getIntExtra("id", 0));
    }

    /** MyWorksAdapter: a work opens its detail; a deleted work leaves the list and the title's count. */
    @Test
    public void worksOpenAndDelete() throws Exception {
        backend();
        login("u1");
        MyWorksActivity page = (MyWorksActivity) fromMine(R.id.mine_works);
        assertTrue(runUntil(() -> page.getAdapter().getData().size() == 2));
        TextView title = page.findViewById(R.id.bar_title);
        // The bar title carries the work count in parentheses, 2 after loading.
        assertEquals("我的作品(2)", title.getText().toString());
        RecyclerView list = laidOut(page.findViewById(R.id.works_recycler_view));
        assertEquals("0", ((TextView) list.getChildAt(1).findViewById(R.id.item_works_like_count_tv)).getText().toString());
        // Clicking row 0's smContentView opens the first work's detail.
        list.getChildAt(0).findViewById(R.id.smContentView).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WorksDetailInfoActivity.class.getName(), next.getComponent().getClassName());
        // Deleting the second row should leave only the first work, whose recordid 41 is checked
        // last.
        list.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        assertTrue(runUntil(() -> page.getAdapter().getData().size() == 1));
        assertEquals("我的作品(1)", title.getText().toString());
        assertEquals(41, page.getAdapter().getData().get(0).recordid);
    }
}
