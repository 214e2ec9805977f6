/*
 * Robolectric test of the orders list that the Mine tab opens for user "42". It waits for an
 * unpaid and a paid order, then drives the adapter's item and child click listeners in turn: open
 * a camp, track a parcel, copy the order number, try to pay, and cancel twice. Requests are
 * checked through the BackendServer's lastParams and hits, and feedback through the latest toast
 * and dialog. The rows are laid out once, so every later step reuses the views from that first
 * layout.
 */
package com.ks.kaishustory.pages.mine;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.MyOrderRecylcerAdapter;
import com.ks.kaishustory.pages.myaddress.ShippingLogisticsInfoActivity;
import com.ks.kaishustory.pages.myorder.MyOrderActivity;
import com.ks.kaishustory.pages.xly.TrainingCampDetailActivity;
import com.ks.kaishustory.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.follow;
import static com.ks.kaishustory.AppRunner.fromMine;
import static com.ks.kaishustory.AppRunner.laidOut;
import static com.ks.kaishustory.AppRunner.login;
import static com.ks.kaishustory.AppRunner.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MyOrderRecylcerAdapter in the orders screen the Mine tab opens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MyOrderActivityTest {

    /**
     * Clicks the positive button, found by the materialdialog library's btn_p id, on the most
     * recent dialog. A dialog must have been shown first, otherwise getLatestDialog gives null and
     * the lookup fails.
     */
    private static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(me.drakeet.materialdialog.R.id.btn_p).performClick();
    }

    @Test
    public void ordersOpenPayCopyTrackAndCancelOnce() throws Exception {
        BackendServer server = backend();
        login("42");
        MyOrderActivity page = (MyOrderActivity) fromMine(R.id.mine_order);
        MyOrderRecylcerAdapter adapter = page.getAdapter();
        assertTrue(runUntil(() -> adapter.getData().size() == 2));
        RecyclerView list = page.findViewById(R.id.order_recycler_view);
        laidOut(list);
        View unpaid = list.getChildAt(0);
        View paid = list.getChildAt(1);
        // The unpaid row's status text doubles as its cancel button, which is why the cancel steps
        // click this same view.
        assertEquals("取消", ((TextView) unpaid.findViewById(R.id.my_order_item_orderstu_tv)).getText().toString());
        assertEquals("已付款", ((TextView) paid.findViewById(R.id.my_order_item_orderstu_tv)).getText().toString());

        // open: a camp order opens the camp
        adapter.innerItemListener.onSimpleItemClick(adapter, paid, 1);
        Intent camp = shadowOf(page).getNextStartedActivity();
        assertEquals(TrainingCampDetailActivity.class.getName(), camp.getComponent().getClassName());
        // The camp's product id is passed as the String "11".
        assertEquals("11", camp.getStringExtra("productid"));
        // track the parcel: ShippingLogisticsInfoAdapter's timeline, the newest entry highlighted
        adapter.innerItemListener.onItemChildClick(adapter, paid.findViewById(R.id.my_order_item_wuliu_tv), 1);
        ShippingLogisticsInfoActivity parcel = (ShippingLogisticsInfoActivity) follow(page);
        assertTrue(runUntil(() -> parcel.getAdapter().getData().size() == 3));
        // The tracking request carries both the paid order's express number and its camp id 9.
        assertEquals("SF1001", server.lastParams("logistics/info").get("expressno"));
        assertEquals("9", server.lastParams("logistics/info").get("campid"));
        assertEquals("顺丰速运 运单号: SF1001", ((TextView) parcel.findViewById(R.id.tv_logistics_number)).getText().toString());
        RecyclerView track = laidOut(parcel.findViewById(R.id.logistics_recycler_view));
        View newest = track.getChildAt(0);
        assertEquals("已签收", ((TextView) newest.findViewById(R.id.tv_logistics_info)).getText().toString());
        // The newest entry sits first, with no line above it, the enabled dot shown and its date
        // in the highlight colour. Later rows use the disabled dot, and the last row hides its
        // bottom line.
        assertEquals(View.INVISIBLE, newest.findViewById(R.id.v_top).getVisibility());
        assertEquals(View.VISIBLE, newest.findViewById(R.id.iv_point_enable).getVisibility());
        assertEquals(0xFF4A4A4A, ((TextView) newest.findViewById(R.id.tv_logistics_date)).getCurrentTextColor());
        assertEquals(View.VISIBLE, track.getChildAt(1).findViewById(R.id.iv_point_disable).getVisibility());
        assertEquals(View.INVISIBLE, track.getChildAt(2).findViewById(R.id.v_bottom).getVisibility());
        // copy the order number
        adapter.innerItemListener.onItemChildClick(adapter, unpaid.findViewById(R.id.my_order_item_orderno_tv), 0);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the order number with the 订单号: prefix.
        assertEquals("订单号:KS20261201001", clipboard.getText().toString());
        assertEquals("订单号已复制到剪切板", ShadowToast.getTextOfLatestToast());
        // pay: the pay sheet shows the order's products and amount; paying answers unpaid, and only then says so
        adapter.innerItemListener.onItemChildClick(adapter, unpaid.findViewById(R.id.my_order_item_pay_tv), 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("小熊的故事", ((TextView) sheet.findViewById(R.id.pay_sheet_name_tv)).getText().toString());
        assertEquals("实付 ¥9.90", ((TextView) sheet.findViewById(R.id.pay_sheet_price_tv)).getText().toString());
        // The toast is still the copy toast, showing that opening the sheet by itself raises no
        // toast.
        assertEquals("订单号已复制到剪切板", ShadowToast.getTextOfLatestToast());
        sheet.findViewById(R.id.pay_sheet_pay_tv).performClick();
        // Paying reports 支付未完成 and dismisses the sheet.
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());

        // cancel, confirmed: the order leaves the list, its coupon goes back, the request is signed
        View cancel = unpaid.findViewById(R.id.my_order_item_orderstu_tv);
        adapter.innerItemListener.onItemChildClick(adapter, cancel, 0);
        confirmLatestDialog();
        assertTrue(runUntil(() -> adapter.getData().size() == 1));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals("303", server.lastParams("order/cancel").get("usercouponid"));
        // The sign is the MD5 of the user id and order number joined by an underscore: login "42"
        // with KS20261201001 gives md5("42_KS20261201001").
        assertEquals(CommonUtils.md5("42_KS20261201001"), server.lastParams("order/cancel").get("sign"));

        // the same order cancelled again: the backend refuses and the list stays as it is
        adapter.innerItemListener.onItemChildClick(adapter, cancel, 0);
        confirmLatestDialog();
        // The wait needs the second request counted as well as the failure toast, since the toast
        // alone would not prove that the request went out.
        assertTrue(runUntil(() -> server.hits("order/cancel") == 2 && "取消失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, adapter.getData().size());
    }
}
