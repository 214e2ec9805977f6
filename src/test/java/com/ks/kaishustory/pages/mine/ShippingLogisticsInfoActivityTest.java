package com.ks.kaishustory.pages.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.pages.myaddress.ShippingLogisticsInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** AD-G ShippingLogisticsInfoAdapter in the parcel page the orders list opens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ShippingLogisticsInfoActivityTest {

    @Test
    public void trackingEntriesShowAsTimelineWithTheNewestHighlighted() throws Exception {
        BackendServer server = backend();
        Intent intent = new Intent().putExtra("expressno", "SF1001").putExtra("productid", 11)
                .putExtra("campid", "9").putExtra("orderid", 2);
        ShippingLogisticsInfoActivity page = start(ShippingLogisticsInfoActivity.class, intent);
        assertTrue(runUntil(() -> page.getAdapter().getData().size() == 3));
        assertEquals("SF1001", server.lastParams("logistics/info").get("expressno"));
        assertEquals("9", server.lastParams("logistics/info").get("campid"));
        assertEquals("顺丰速运 运单号: SF1001", ((TextView) page.findViewById(R.id.tv_logistics_number)).getText().toString());
        RecyclerView list = page.findViewById(R.id.logistics_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        View first = list.getChildAt(0);
        View middle = list.getChildAt(1);
        View last = list.getChildAt(2);
        assertEquals("已签收", ((TextView) first.findViewById(R.id.tv_logistics_info)).getText().toString());
        // the newest entry: no line above, the enabled dot, dark text
        assertEquals(View.INVISIBLE, first.findViewById(R.id.v_top).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.v_bottom).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_point_enable).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.iv_point_disable).getVisibility());
        assertEquals(0xFF4A4A4A, ((TextView) first.findViewById(R.id.tv_logistics_date)).getCurrentTextColor());
        // the others: lines on both sides but the oldest's lower one, the disabled dot
        assertEquals(View.VISIBLE, middle.findViewById(R.id.v_top).getVisibility());
        assertEquals(View.VISIBLE, middle.findViewById(R.id.v_bottom).getVisibility());
        assertEquals(View.GONE, middle.findViewById(R.id.iv_point_enable).getVisibility());
        assertEquals(View.VISIBLE, middle.findViewById(R.id.iv_point_disable).getVisibility());
        assertEquals(View.INVISIBLE, last.findViewById(R.id.v_bottom).getVisibility());
    }
}
