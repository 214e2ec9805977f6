/*
 * Robolectric test of the address picker, started with a product, a camp and "62" as the currently
 * selected address id. It waits for three addresses, makes the third one the default, removes the
 * second, and then picks what has become the second. Along the way it checks the list, the backend
 * requests and the result handed back.
 */
package com.ks.kaishustory.pages.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.myaddress.ShippingAddressSelectAdapter;
import com.ks.kaishustory.bean.trainingcamp.MyAddressInfo;
import com.ks.kaishustory.pages.myaddress.ShippingAddressSelectActivity;
import com.ks.kaishustory.view.IconTextSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.laidOut;
import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ShippingAddressSelectAdapter: make a default, remove, then pick an address. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ShippingAddressSelectActivityTest {

    @Test
    public void defaultRemoveAndPick() throws Exception {
        BackendServer server = backend();
        ShippingAddressSelectActivity page = start(ShippingAddressSelectActivity.class,
                new Intent().putExtra("productid", 11).putExtra("campid", 9).putExtra("selectedid", "62"));
        ShippingAddressSelectAdapter adapter = page.getAdapter();
        assertTrue(runUntil(() -> adapter.getData().size() == 3));
        RecyclerView list = page.findViewById(R.id.address_recycler_view);
        // With no item animator a removed row leaves the children at once; an animating row would
        // otherwise stay among them and shift what getChildAt returns.
        list.setItemAnimator(null);
        laidOut(list);
        CharSequence first = ((TextView) list.getChildAt(0).findViewById(R.id.tv_address)).getText();
        // The default address carries an IconTextSpan at its start whose text is the 默认 tag.
        IconTextSpan tag = ((Spanned) first).getSpans(0, 1, IconTextSpan.class)[0];
        assertEquals("默认", tag.getText());
        // Only the row whose id matches selectedid "62" shows the tick.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_select_state).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.iv_select_state).getVisibility());

        adapter.mOnItemChildClickListener.onItemChildClick(adapter, list.getChildAt(2).findViewById(R.id.tv_default), 2);
        // Setting the default on row 2 moves the flag: it is set there and cleared on row 0.
        assertTrue(runUntil(() -> adapter.getData().get(2).defaultAddress));
        assertEquals(false, adapter.getData().get(0).defaultAddress);
        assertEquals("63", server.lastParams("address/setdefault").get("addrid"));

        // The list is laid out again first so that row 1 is a current view; deleting it sends
        // addrid 62.
        adapter.mOnItemChildClickListener.onItemChildClick(adapter, laidOut(list).getChildAt(1).findViewById(R.id.tv_delete), 1);
        assertTrue(runUntil(() -> adapter.getData().size() == 2));
        assertEquals("62", server.lastParams("address/remove").get("addrid"));

        // After the removal, position 1 holds the former row 2, address 63.
        View pick = laidOut(list).getChildAt(1);
        // The row itself is the sml view, so passing it as the clicked child makes a pick rather
        // than a delete or a default.
        assertEquals(R.id.sml, pick.getId());
        adapter.mOnItemChildClickListener.onItemChildClick(adapter, pick, 1);
        assertTrue(page.isFinishing());
        // Picking finishes the screen with RESULT_OK and puts the chosen address in a Serializable
        // extra.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        MyAddressInfo.MyAddress picked = (MyAddressInfo.MyAddress) shadowOf(page).getResultIntent()
                .getSerializableExtra("EXTRA_DATA_SHIPPING_ADDRESS_SELECT");
        assertEquals("63", picked.addrId);
    }
}
