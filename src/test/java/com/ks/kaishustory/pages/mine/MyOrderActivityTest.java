package com.ks.kaishustory.pages.mine;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.MyOrderRecylcerAdapter;
import com.ks.kaishustory.bean.MasterUser;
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
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AD-G MyOrderRecylcerAdapter in the orders screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MyOrderActivityTest {

    private static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(me.drakeet.materialdialog.R.id.btn_p).performClick();
    }

    @Test
    public void ordersOpenPayCopyTrackAndCancelOnce() throws Exception {
        BackendServer server = backend();
        MasterUser user = new MasterUser();
        user.setUserid("42");
        KaishuApplication.setLogined(user, true);
        MyOrderActivity page = start(MyOrderActivity.class, new Intent());
        MyOrderRecylcerAdapter adapter = page.getAdapter();
        assertTrue(runUntil(() -> adapter.getData().size() == 2));
        RecyclerView list = page.findViewById(R.id.order_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        View unpaid = list.getChildAt(0);
        View paid = list.getChildAt(1);
        assertEquals("取消", ((TextView) unpaid.findViewById(R.id.my_order_item_orderstu_tv)).getText().toString());
        assertEquals("已付款", ((TextView) paid.findViewById(R.id.my_order_item_orderstu_tv)).getText().toString());

        // open: a camp order opens the camp
        adapter.innerItemListener.onSimpleItemClick(adapter, paid, 1);
        Intent camp = shadowOf(page).getNextStartedActivity();
        assertEquals(TrainingCampDetailActivity.class.getName(), camp.getComponent().getClassName());
        assertEquals("11", camp.getStringExtra("productid"));
        // track the parcel
        adapter.innerItemListener.onItemChildClick(adapter, paid.findViewById(R.id.my_order_item_wuliu_tv), 1);
        Intent track = shadowOf(page).getNextStartedActivity();
        assertEquals(ShippingLogisticsInfoActivity.class.getName(), track.getComponent().getClassName());
        assertEquals("SF1001", track.getStringExtra("expressno"));
        assertEquals("9", track.getStringExtra("campid"));
        // copy the order number
        adapter.innerItemListener.onItemChildClick(adapter, unpaid.findViewById(R.id.my_order_item_orderno_tv), 0);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("订单号:KS20261201001", clipboard.getText().toString());
        assertEquals("订单号已复制到剪切板", ShadowToast.getTextOfLatestToast());
        // pay: the payment stand-in answers unpaid
        adapter.innerItemListener.onItemChildClick(adapter, unpaid.findViewById(R.id.my_order_item_pay_tv), 0);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());

        // cancel, confirmed: the order leaves the list, its coupon goes back, the request is signed
        View cancel = unpaid.findViewById(R.id.my_order_item_orderstu_tv);
        adapter.innerItemListener.onItemChildClick(adapter, cancel, 0);
        confirmLatestDialog();
        assertTrue(runUntil(() -> adapter.getData().size() == 1));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals("303", server.lastParams("order/cancel").get("usercouponid"));
        assertEquals(CommonUtils.md5("42_KS20261201001"), server.lastParams("order/cancel").get("sign"));

        // the same order cancelled again: the backend refuses and the list stays as it is
        adapter.innerItemListener.onItemChildClick(adapter, cancel, 0);
        confirmLatestDialog();
        assertTrue(runUntil(() -> server.hits("order/cancel") == 2 && "取消失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, adapter.getData().size());
    }
}
