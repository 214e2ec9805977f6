package com.ks.kaishustory.pages.search;

import android.content.Context;
import android.content.Intent;

import com.ks.kaishustory.base.activity.TitledPageActivity;
import com.ks.kaishustory.utils.CommonUtils;

/**
 * Search (its results come with the search pages); opened with the words to search and where it comes from.
 */
public class SearchActivity extends TitledPageActivity {

    public static void startActivity(Context context, String keyword, int from) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("from", from);
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected String getTitleName() {
        return "搜索";
    }

    @Override
    protected String getUmPageName() {
        return "搜索";
    }
}
