/*
 * Opens each membership screen under Robolectric against the backend and checks what it shows once
 * loaded: the benefits list, the member centre, the cards and purchase records, the open-result
 * page, the auto-renewal pager and the rights grid. Lists are read through their BaseQuickAdapter,
 * where getData counts loaded rows and getItemCount also counts headers and footers. Each test
 * takes a fresh backend; the failure test swaps one route's answer and later restores it.
 * Network-fed data is awaited with runUntil; checks that need no answer run straight away.
 */
package com.ks.kaishustory.pages.member;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.member.activity.ManageAutoChargeActivity;
import com.ks.kaishustory.pages.member.activity.MemberBenefitsActivity;
import com.ks.kaishustory.pages.member.activity.MemberCenterActivity;
import com.ks.kaishustory.pages.member.activity.MemberDetailActivity;
import com.ks.kaishustory.pages.member.activity.MemberOpenResultActivity;
import com.ks.kaishustory.pages.member.activity.MemberOpenRightFragment;
import com.ks.kaishustory.pages.member.activity.MemberPurchaseRecordActivity;
import com.ks.kaishustory.pages.member.beans.MemberOpenPageBean.VipRightsBean.CardRightsBean;
import com.ks.kaishustory.pages.member.fragment.AutoChargeNotOpenFragment;
import com.ks.kaishustory.pages.member.fragment.AutoChargeOpenedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.follow;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MemberPagesTest {

    /**
     * The unchecked cast holds for the lists read here; a list backed by another adapter type
     * would throw ClassCastException.
     */
    private static BaseQuickAdapter adapterOf(RecyclerView list) {
        return (BaseQuickAdapter) list.getAdapter();
    }

    /** The benefit rows come between the header and the footer. */
    @Test
    public void benefits() throws Exception {
        backend();
        MemberBenefitsActivity activity = start(MemberBenefitsActivity.class, new Intent());
        BaseQuickAdapter adapter = adapterOf(activity.findViewById(R.id.rv_member_benefit));
        assertTrue(runUntil(() -> adapter.getData().size() == 2));
        // Two data rows plus one header and one footer give an item count of 4.
        assertEquals(4, adapter.getItemCount());
    }

    /** The centre opens as the Mine tab opens it. */
    @Test
    public void centre() throws Exception {
        backend();
        MemberCenterActivity activity = start(MemberCenterActivity.class, new Intent());
        // Only the list's presence and the title are checked; nothing waits for its data.
        assertNotNull(activity.findViewById(R.id.rv_member_center));
        assertEquals("会员中心", ((TextView) activity.findViewById(R.id.bar_title)).getText().toString());
    }

    /** The cards load and the title's right text opens the purchase records. */
    @Test
    public void cardsAndPurchaseRecords() throws Exception {
        BackendServer server = backend();
        MemberDetailActivity detail = start(MemberDetailActivity.class, new Intent());
        RecyclerView cards = detail.findViewById(R.id.recycler_view);
        assertTrue(runUntil(() -> adapterOf(cards).getData().size() == 1));
        // The right title text is clicked directly, with no pause; follow's result is cast to
        // MemberPurchaseRecordActivity, so the click must have started that screen.
        detail.findViewById(R.id.bar_right).performClick();
        MemberPurchaseRecordActivity records = (MemberPurchaseRecordActivity) follow(detail);
        RecyclerView rows = records.findViewById(R.id.rv_member_purchase_record);
        assertTrue(runUntil(() -> adapterOf(rows).getData().size() == 2));
        // Purchase records are asked for twenty to a page.
        assertEquals("20", server.lastParams("member/purchaserecords").get("page_size"));
    }

    /** A failed card request shows the retry view; retry loads the cards. */
    @Test
    public void failedCardsShowRetry() throws Exception {
        BackendServer server = backend();
        // The route's normal answer is kept before it is replaced by a 500 error, so the retry can
        // be served the same data a normal load gets.
        Object cards = server.route("member/cards");
        server.answer("member/cards", BackendServer.error(500, "busy"));
        MemberDetailActivity detail = start(MemberDetailActivity.class, new Intent());
        BaseQuickAdapter adapter = adapterOf(detail.findViewById(R.id.recycler_view));
        // An empty view appearing marks the failed load; the retry button inside it repeats the
        // request.
        assertTrue(runUntil(() -> adapter.getEmptyView() != null));
        server.answer("member/cards", BackendServer.ok(cards));
        adapter.getEmptyView().findViewById(R.id.tv_net_retry).performClick();
        assertTrue(runUntil(() -> adapter.getData().size() == 1));
        // Two hits: the failed load and the retry.
        assertEquals(2, server.hits("member/cards"));
    }

    /** Logged out, "bind WeChat" opens the phone login; logged in, it opens nothing. */
    @Test
    public void openResultBindsByPhoneWhenLoggedOut() throws Exception {
        backend();
        // Passing no user and false leaves the app logged out.
        KaishuApplication.setLogined(null, false);
        MemberOpenResultActivity result = start(MemberOpenResultActivity.class, new Intent());
        assertEquals("开通结果", ((TextView) result.findViewById(R.id.bar_title)).getText().toString());
        result.findViewById(R.id.tvBindWechat).performClick();
        Intent login = shadowOf(result).getNextStartedActivity();
        assertEquals(LoginByPhoneActivity.class.getName(), login.getComponent().getClassName());
        // from is 0 for this entry point, unlike 6 from the tag screen.
        assertEquals(0, login.getIntExtra("from", -1));

        MasterUser user = new MasterUser();
        user.setUserid("u1");
        KaishuApplication.setLogined(user, true);
        result.findViewById(R.id.tvBindWechat).performClick();
        // getNextStartedActivity took the login intent off the queue above, so null here proves
        // the second click started nothing.
        assertNull(shadowOf(result).getNextStartedActivity());
    }

    /** The auto-renewal pager holds the not-opened page, then the opened one. */
    @Test
    public void autoRenewalPages() throws Exception {
        backend();
        ManageAutoChargeActivity activity = start(ManageAutoChargeActivity.class, new Intent());
        ViewPager pager = activity.findViewById(R.id.vp_auto_charge_content);
        // Two pages, and the not-opened fragment is the first one the manager holds.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof AutoChargeNotOpenFragment);
        // Moving to page 1 makes the pager add the opened fragment, which the test waits for in
        // the fragment manager.
        pager.setCurrentItem(1);
        assertTrue(runUntil(() -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof AutoChargeOpenedFragment)));
    }

    /** The rights grid shows one cell a right given in its arguments. */
    @Test
    public void rightsGrid() throws Exception {
        backend();
        // The member centre serves only as a host activity for the fragment.
        MemberCenterActivity host = start(MemberCenterActivity.class, new Intent());
        ArrayList<CardRightsBean> rights = new ArrayList<>();
        for (String name : new String[]{"Free stories", "Member price", "Early access"}) {
            CardRightsBean right = new CardRightsBean();
            right.name = name;
            rights.add(right);
        }
        Bundle args = new Bundle();
        // Rights go in under the memberRight key as a parcelable list; the grid shows one cell for
        // each, in the given order, so item 2 is the third name.
        args.putParcelableArrayList("memberRight", rights);
        MemberOpenRightFragment fragment = new MemberOpenRightFragment();
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so its view and grid exist on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        GridView grid = fragment.getView().findViewById(R.id.gv_right);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Early access", ((CardRightsBean) grid.getAdapter().getItem(2)).name);
    }
}
