/*
 * Covers the K coin balance page and its charge record list against the backend double, with a
 * user logged in before each test. The balance page is reached from the Mine tab. Its balance
 * answer is written into the logged-in MasterUser and shown with two decimals, and its plans
 * become child views of one LinearLayout. The title bar's right button opens the record list,
 * which groups records under year header rows. When the first page has no records, the list falls
 * back to an empty view.
 */
package com.ks.kaishustory.pages.charge;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.MyChargeListAdapter;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.section.ChargeRecordSection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.fromMine;
import static com.ks.kaishustory.AppRunner.follow;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class KBBalanceActivityTest {

    private BackendServer server;

    @Before
    public void logIn() throws Exception {
        server = backend();
        MasterUser user = new MasterUser();
        user.setUserid("u1");
        KaishuApplication.setLogined(user, true);
    }

    /**
     * The Mine tab's K币充值: balance and plans load; a plan's payment answers unpaid and leaves the balance as it was;
     * a pull reloads the balance and stops the refresh indicator.
     */
    @Test
    public void balanceAndPlans() {
        KBBalanceActivity activity = (KBBalanceActivity) fromMine(R.id.mine_recharge);
        LinearLayout plans = activity.findViewById(R.id.ll_charge_plan);
        // the balance shows once its answer arrives (a cached one may show before)
        assertTrue(runUntil(() -> plans.getChildCount() == 3 && "12.5".equals(KaishuApplication.getMasterUser().getMykbcount())));
        // The stored 12.5 is shown as 12.50, and exactly one balance request has been made by this
        // point.
        assertEquals("12.50", activity.getUniosKbTV().getText().toString());
        assertEquals(1, server.hits("recharge/balance"));
        assertEquals("30K币", ((TextView) plans.getChildAt(1).findViewById(R.id.tv_plan_kb)).getText().toString());

        // The plan at index 1 sends planid 2 to recharge/pay. The payment ends unpaid, and the
        // balance hit count stays at 1, so an unfinished payment does not reload the balance.
        plans.getChildAt(1).performClick();
        assertTrue(runUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("2", server.lastParams("recharge/pay").get("planid"));
        assertEquals(1, server.hits("recharge/balance"));

        // A pull starts exactly one more balance request; the check also waits for the indicator
        // to stop, so a refresh that never ends fails the test.
        activity.getRefreshLayout().startRefresh();
        assertTrue(runUntil(() -> server.hits("recharge/balance") == 2 && !activity.getRefreshLayout().isRefreshing()));
    }

    /** The records open from the balance page and come under year headers. */
    @Test
    public void chargeRecordsUnderYears() {
        KBBalanceActivity balance = (KBBalanceActivity) fromMine(R.id.mine_recharge);
        balance.findViewById(R.id.bar_right).performClick();
        MyChargeRecordListActivity records = (MyChargeRecordListActivity) follow(balance);
        RecyclerView list = records.findViewById(R.id.recycler_view);
        assertTrue(runUntil(() -> list.getAdapter().getItemCount() >= 5));
        // Rows mix header sections and record sections: a 2020 header, its one record, a 2019
        // header and two records make five rows. header is set only on header rows and t only on
        // record rows.
        List<ChargeRecordSection> rows = ((MyChargeListAdapter) list.getAdapter()).getData();
        assertEquals("2020", rows.get(0).header);
        assertEquals("KB20200101001", rows.get(1).t.orderno);
        assertEquals("2019", rows.get(2).header);
        assertEquals(5, rows.size());
        // The first load asks for page_no 1.
        assertEquals("1", server.lastParams("recharge/recordlist").get("page_no"));
    }

    /** An empty first page shows the empty view with its message instead of rows. */
    @Test
    public void emptyRecordsShowEmptyView() {
        // An empty list with more false on page 1 is the case that brings up the empty view.
        server.answer("recharge/recordlist", BackendServer.ok(com.alibaba.fastjson.JSON.parseObject(
                "{\"list\":[],\"more\":false,\"page_no\":1}")));
        MyChargeRecordListActivity records = start(MyChargeRecordListActivity.class, new Intent());
        RecyclerView list = records.findViewById(R.id.recycler_view);
        MyChargeListAdapter adapter = (MyChargeListAdapter) list.getAdapter();
        assertTrue(runUntil(() -> adapter.getEmptyView() != null));
        assertEquals(0, adapter.getData().size());
        TextView message = adapter.getEmptyView().findViewById(R.id.tv_empty);
        assertEquals("还没有充值过哦~", message.getText().toString());
        // The empty view's go-home button stays hidden on this page.
        assertEquals(View.GONE, adapter.getEmptyView().findViewById(R.id.tv_go_home).getVisibility());
    }
}
