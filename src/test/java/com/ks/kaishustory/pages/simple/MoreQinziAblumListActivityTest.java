/*
 * Opens the tag page for tag "12", taps its "more columns" row and checks the column list page
 * against a backend that first fails and then succeeds. The backend's normal answer for the column
 * list is saved and swapped for a 503 error before any page opens. It is restored only just before
 * the retry tap, so the first load must fail and the retry must load.
 */
package com.ks.kaishustory.pages.simple;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.MoreQinziAblumListAdapter;
import com.ks.kaishustory.adapter.TagQinziListAdapterMulti;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.pages.list.TagQinziListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.follow;
import static com.ks.kaishustory.AppRunner.row;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MoreQinziAblumListActivityTest {

    /** From a tag's "more columns" row: an error code shows its message and the error view, whose retry loads the list. */
    @Test
    public void errorCodeShowsErrorViewAndRetryReloads() throws Exception {
        BackendServer server = backend();
        // The tag-12 rows are read from the backend's stock answer before it is replaced, so the
        // retry can be served the same two columns.
        Object columns = ((JSONObject) server.route("tag/qinziablumlist")).getJSONObject("rows").get("12");
        server.answer("tag/qinziablumlist", BackendServer.error(503, "服务繁忙"));
        TagQinziListActivity tags = start(TagQinziListActivity.class, new Intent(RuntimeEnvironment.getApplication(), TagQinziListActivity.class)
                .putExtra("tag", new TagBean("12", "Parenting")));
        TagQinziListAdapterMulti tagAdapter = (TagQinziListAdapterMulti) tags.getRecyclerView().getAdapter();
        assertTrue(runUntil(() -> tagAdapter.getData().size() == 8));
        // Scans for the first row with item type 905 and moreType 1; if no such row is among the
        // eight, get throws and the test fails.
        int more = 0;
        while (tagAdapter.getData().get(more).getItemType() != 905 || tagAdapter.getData().get(more).moreType != 1) more++;
        // The row's look-more button is handed straight to the adapter's child-click listener, as
        // a tap would be.
        tagAdapter.innerItemListener.onItemChildClick(tagAdapter, row(tags.getRecyclerView(), more).findViewById(R.id.bt_lookmore), more);
        MoreQinziAblumListActivity list = (MoreQinziAblumListActivity) follow(tags);
        MoreQinziAblumListAdapter adapter = (MoreQinziAblumListAdapter) list.getRecyclerView().getAdapter();
        assertTrue(runUntil(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()) && adapter.getEmptyView() != null));

        // The answer has to change before the tap, or the retry would get the error again.
        server.answer("tag/qinziablumlist", BackendServer.ok(columns));
        View retry = adapter.getEmptyView().findViewById(R.id.tv_net_retry);
        retry.performClick();
        assertTrue(runUntil(() -> adapter.getData().size() == 2));
    }
}
