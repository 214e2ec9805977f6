/*
 * Reuses the small card list for the bought floor, adding only the floor's layout, index, title,
 * id and shown count.
 */
package com.ks.kaishustory.adapter.hometab;

import android.content.Context;

import com.ks.kaishustory.bean.StoryLayoutItem;

import java.util.List;

/**
 * The story tab's "bought" floor (layout 8): the small list's cards, keeping the floor it belongs to.
 */
public class HomeMyBuyListAdapter extends HomeVipListAdapterSmall {

    int layout;
    int layoutIndex;
    String title;
    int layoutid;
    int shownumber;

    public HomeMyBuyListAdapter(Context context) {
        super(context);
    }

    /**
     * Stores the floor's fields first, then hands the list to the inherited setListData.
     */
    public void setListData(List<StoryLayoutItem> listData, int layout, int layoutIndex, String title, int layoutid, int shownumber) {
        this.layout = layout;
        this.layoutIndex = layoutIndex;
        this.title = title;
        this.layoutid = layoutid;
        this.shownumber = shownumber;
        setListData(listData);
    }
}
