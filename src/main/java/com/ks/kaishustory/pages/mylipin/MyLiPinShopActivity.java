/*
 * Builds the gift shop as one flat list from sectioned data. The answer holds sections, and rows
 * turns each section into a title row followed by one row per card. All rows go to a
 * LipinShopRecyclerAdapter in a single call. MyLiPinShopMoreActivity uses the same rows helper to
 * show a single section without its title row. The kind of each row is carried only in itemType,
 * so rows and the adapter have to use the same values.
 */
package com.ks.kaishustory.pages.mylipin;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.LipinShopRecyclerAdapter;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.LipinShopBean;
import com.ks.kaishustory.bean.LipinShopBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift shop: its sections (story, course ...), each a title row, with "more" when it has a
 * page of its own, and its gift cards; a card opens its page, its price the pay sheet.
 */
public class MyLiPinShopActivity extends KSAbstractActivity {

    private LipinShopRecyclerAdapter adapter;

    public static void startActivity(Context context) {
        CommonUtils.startActivity(MyLiPinShopActivity.class, context);
    }

    /** The rows of a section: its title row (when asked for) and one row a card. */
    static List<LipinShopBean> rows(LipinShopBean section, boolean withTitle) {
        // Example: a section with 3 cards and withTitle true gives 4 rows, the section itself
        // (20000) and then three wrappers (10002). With withTitle false it gives only the three
        // wrappers.
        List<LipinShopBean> rows = new ArrayList<>();
        // The section object itself is reused as its title row, so its itemType is overwritten in
        // place and stays set afterwards.
        if (withTitle) {
            section.itemType = 20000;
            rows.add(section);
        }
        // A section with a null list yields only its title row, or an empty list when withTitle is
        // false.
        if (section.list != null) {
            for (CommonProductsBean product : section.list) {
                // Each card gets a fresh wrapper holding the product in listenItem, so card rows
                // never share the section's own fields.
                LipinShopBean row = new LipinShopBean();
                row.itemType = 10002;
                row.listenItem = product;
                rows.add(row);
            }
        }
        return rows;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_lipin_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.lipin_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LipinShopRecyclerAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(adapter.innerItemListner);
        HttpRequestHelper.getLipinShopList(new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                LipinShopBeanData data = LipinShopBeanData.parse(response);
                // Only a null list is refused. An empty section list passes and gives the adapter
                // an empty row list.
                if (data != null && data.errcode == 0 && data.result != null && data.result.list != null) {
                    // Example: two sections with 2 and 3 cards give 7 rows: title, 2 cards, title,
                    // 3 cards, in answer order.
                    List<LipinShopBean> rows = new ArrayList<>();
                    for (LipinShopBean section : data.result.list) {
                        rows.addAll(rows(section, true));
                    }
                    // All sections are expanded first, and then the full row list is handed over
                    // in one call.
                    adapter.setNewData(rows);
                }
                return data;
            }
        });
    }

    /**
     * Returns null before initView has run.
     */
    public LipinShopRecyclerAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected String getTitleName() {
        return "礼品卡商城";
    }

    @Override
    protected String getUmPageName() {
        return "礼品卡商城";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
