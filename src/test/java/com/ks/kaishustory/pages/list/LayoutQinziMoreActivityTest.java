package com.ks.kaishustory.pages.list;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LayoutQinziMoreActivityTest {

    /** L8: a layout's entries after a spacer row, the next page appended when the end shows; a product cell opens its detail. */
    @Test
    public void qinziMoreGrid() throws Exception {
        backend();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LayoutQinziMoreActivity.class)
                .putExtra("layoutid", 702).putExtra("title", "Core Lessons").putExtra("layout", 102);
        LayoutQinziMoreActivity a = start(LayoutQinziMoreActivity.class, intent);
        assertTrue(runUntil(() -> a.mAdapter.getData().size() >= 3));
        assertEquals("First Words", a.mAdapter.getData().get(2).listenItem.product.getProductname());

        // The grid asks for the next page itself once its end shows.
        assertTrue(runUntil(() -> a.mAdapter.getData().size() == 4 && !a.hasMore));
        assertEquals(2, a.page);

        RecyclerView list = a.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder cell = list.findViewHolderForAdapterPosition(2);
        assertNotNull(cell);
        a.mAdapter.innerItemListner.onSimpleItemClick(a.mAdapter, cell.itemView, 2);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VipProductDetailActivity.class.getName(), next.getComponent().getClassName());
    }
}
