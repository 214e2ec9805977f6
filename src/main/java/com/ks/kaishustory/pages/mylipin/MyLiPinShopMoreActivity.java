/*
 * Shows every card of one gift shop section, passed as a serializable LipinShopBean in the intent
 * extra "lipintype". initView expands the section through MyLiPinShopActivity.rows without a title
 * row, and the section's title becomes the page title instead. section() reads the extra anew on
 * every call, and a missing extra gives an empty list and a blank title.
 */
package com.ks.kaishustory.pages.mylipin;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.LipinShopRecyclerAdapter;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.LipinShopBean;

/**
 * All gift cards of one gift shop section (extra "lipintype", the section).
 */
public class MyLiPinShopMoreActivity extends KSAbstractActivity {

    private LipinShopRecyclerAdapter adapter;

    private LipinShopBean section() {
        // Deserializes the extra on each call. Every caller here checks the result for null before
        // using it.
        return (LipinShopBean) getIntent().getSerializableExtra("lipintype");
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
        if (section() != null) {
            // Passing false drops the title row, so a section of 4 cards gives 4 card rows.
            adapter.setNewData(MyLiPinShopActivity.rows(section(), false));
        }
    }

    public LipinShopRecyclerAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected String getTitleName() {
        // Empty title when no section was passed.
        return section() == null ? "" : section().title;
    }

    @Override
    protected String getUmPageName() {
        return "礼品卡商城更多";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
