/*
 * Shows update reminders in two titled groups built from one album list. addGroup runs twice over
 * the same list: first it takes albums whose album type is not 3, then those whose type is 3. Each
 * group gets a title row appended just before its first album, so a group with no albums has no
 * title row at all. The finished rows go to a MySubcribeRecylcerAdapter in one call.
 */
package com.ks.kaishustory.pages.mysubscrip;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.MySubcribeRecylcerAdapter;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.MySubcripMultItem;
import com.ks.kaishustory.bean.MySubscripBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

/**
 * Update reminders of the bought albums, story albums first, then course lists; each can be
 * switched on or off.
 */
public class MySubscripActivity extends KSAbstractActivity {

    private MySubcribeRecylcerAdapter adapter;

    public static void startActivity(Context context) {
        CommonUtils.startActivity(MySubscripActivity.class, context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_subscrip;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.subscrip_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MySubcribeRecylcerAdapter();
        recyclerView.setAdapter(adapter);
        // Row taps reach the adapter through its innerItemClickListener, registered here on the
        // list.
        recyclerView.addOnItemTouchListener(adapter.innerItemClickListener);
        HttpRequestHelper.getMySubscribeList(new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                MySubscripBean data = MySubscripBean.parse(response);
                // Only a null albumlist is refused. An empty list passes and gives no rows, not
                // even titles.
                if (data != null && data.errcode == 0 && data.result != null && data.result.albumlist != null) {
                    List<MySubcripMultItem> rows = new ArrayList<>();
                    // The order of these two calls decides the page order. The group called with
                    // false comes first, the one called with true second.
                    addGroup(rows, "故事专辑", data.result.albumlist, false);
                    addGroup(rows, "微课播单", data.result.albumlist, true);
                    adapter.setNewData(rows);
                }
                return data;
            }
        });
    }

    /**
     * Appends to rows instead of returning a new list, so the groups stay in call order.
     */
    private static void addGroup(List<MySubcripMultItem> rows, String title, List<MySubscripBean.AlbumlistBean> albums, boolean courses) {
        // Built in advance but added only when the first matching album is found.
        MySubcripMultItem head = new MySubcripMultItem(MySubcripMultItem.TYPE_TITLE);
        head.groupTitle = title;
        boolean any = false;
        for (MySubscripBean.AlbumlistBean album : albums) {
            // Type 3 goes to the group called with courses true, and every other type to the other
            // group, so each album lands in exactly one group. Example: types 1, 3, 2 give the
            // first title, album 1, album 2, then the second title, album 3.
            if ((album.getAlbumtype() == 3) == courses) {
                // The any flag keeps each group to a single title and keeps the title out of empty
                // groups.
                if (!any) {
                    rows.add(head);
                    any = true;
                }
                MySubcripMultItem row = new MySubcripMultItem(MySubcripMultItem.TYPE_ALBUM);
                row.subAlbumItem = album;
                rows.add(row);
            }
        }
    }

    public MySubcribeRecylcerAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected String getTitleName() {
        return "更新提醒";
    }

    @Override
    protected String getUmPageName() {
        return "更新提醒";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
