/*
 * Checks MoreWorksAdapter's two child-click actions against the test backend: a like on a work row
 * and the record button on the piece's head row. The list is measured and laid out by hand in a
 * 1080 by 1920 box so the holders exist at once. It is laid out again after the like so the
 * rebound row shows the new count. User u1 is logged in first; the work's author, u2, is a
 * different user.
 */
package com.ks.kaishustory.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.bandu.BanduBean;
import com.ks.kaishustory.bean.bandu.MoreWorksBean;
import com.ks.kaishustory.bean.bandu.MoreWorksMultItem;
import com.ks.kaishustory.pages.bandu.RecordBeginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MoreWorksAdapterTest {

    /** Works of a piece: a like counts and tells the author; the record button starts a recording of the piece. */
    @Test
    public void likeAndRecord() throws Exception {
        BackendServer server = backend();
        MasterUser me = new MasterUser();
        me.setUserid("u1");
        KaishuApplication.setLogined(me, true);

        MoreWorksMultItem info = new MoreWorksMultItem();
        // The test treats type 22 as the piece's head row and type 32 as a work row; banduid 501
        // is the value the record button must pass on.
        info.itemType = 22;
        info.banduInfo = new BanduBean();
        info.banduInfo.setBanduid(501);
        info.banduInfo.setName("Little Rabbit");
        MoreWorksMultItem work = new MoreWorksMultItem();
        work.itemType = 32;
        work.recordWorksItem = new MoreWorksBean.RecordWroksItem();
        work.recordWorksItem.recordid = 9001;
        work.recordWorksItem.userid = "u2";
        work.recordWorksItem.voiceurl = server.baseUrl() + "works/9001.aac";
        work.recordWorksItem.createtime = "1700000000";

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        MoreWorksAdapter adapter = new MoreWorksAdapter();
        list.setAdapter(adapter);
        host.setContentView(list);
        adapter.setNewData(Arrays.asList(info, work));
        // Measuring and laying out by hand instead of pumping the looper makes
        // findViewHolderForAdapterPosition find both rows right away.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        BaseViewHolder row = (BaseViewHolder) list.findViewHolderForAdapterPosition(1);
        // Calls the adapter's own child-click listener with row 1's like layout, as a tap on it
        // would.
        adapter.innerItemClickListener.onItemChildClick(adapter, row.getView(R.id.works_more_zan_layout), 1);
        // Waits for both effects: the item's like flag set and exactly one request to
        // msg/thumbsup. The total goes from 0 to 1.
        assertTrue(runUntil(() -> work.recordWorksItem.likes == 1 && server.hits("msg/thumbsup") == 1));
        assertEquals(1, work.recordWorksItem.likestotal);
        assertEquals("u2", server.lastParams("msg/thumbsup").get("receiverid"));
        // A second layout rebinds the changed row, and the holder is fetched again because the
        // earlier one may have been rebound.
        list.layout(0, 0, 1080, 1920);
        row = (BaseViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("1", ((TextView) row.getView(R.id.works_more_zan_counttv)).getText().toString());

        BaseViewHolder head = (BaseViewHolder) list.findViewHolderForAdapterPosition(0);
        adapter.innerItemClickListener.onItemChildClick(adapter, head.getView(R.id.more_works_info_record_btn), 0);
        // The start is recorded on the host activity's shadow, so the adapter starts the recording
        // page through the host activity.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(RecordBeginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(501, next.getIntExtra("banduid", -1));
    }
}
