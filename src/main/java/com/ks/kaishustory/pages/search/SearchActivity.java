/*
 * Search page backed by KSStoryDatabaseHelper's stored search words. The keyword from the intent
 * is put into the box, and both the go button and the history rows call search, which records and
 * stores the word. showHistory redraws the history from the database after every change, and the
 * clear button deletes the stored words and redraws. Analytics events go through
 * AnalysisBehaviorPointRecoder on show, search, history tap and clear.
 */
package com.ks.kaishustory.pages.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.TitledPageActivity;
import com.ks.kaishustory.db.KSStoryDatabaseHelper;
import com.ks.kaishustory.utils.CommonUtils;

import java.util.List;

/**
 * Search, opened with the words to search and where it comes from: the search box and the search
 * history (the last eight words, newest first); a word of the history searches it again.
 */
public class SearchActivity extends TitledPageActivity {

    private EditText searchEdit;
    /**
     * This container is rebuilt from scratch by showHistory.
     */
    private LinearLayout historyView;

    public static void startActivity(Context context, String keyword, int from) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("from", from);
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        searchEdit = findViewById(R.id.search_edit);
        historyView = findViewById(R.id.search_history);
        // This fills the box in advance; a missing extra leaves it empty.
        searchEdit.setText(getIntent().getStringExtra("keyword"));
        findViewById(R.id.search_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so a box holding only spaces does nothing.
                search(searchEdit.getText().toString().trim());
            }
        });
        findViewById(R.id.search_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisBehaviorPointRecoder.delete_history();
                KSStoryDatabaseHelper.getInstance().deleteSearchData();
                showHistory();
            }
        });
        AnalysisBehaviorPointRecoder.searchShow();
        showHistory();
    }

    /**
     * An empty or null keyword returns before anything is recorded or stored.
     */
    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        AnalysisBehaviorPointRecoder.search_keyword(keyword);
        // The word is stored and the history is then redrawn, so the new word appears in the list
        // at once.
        KSStoryDatabaseHelper.getInstance().insertSearchData(keyword);
        showHistory();
    }

    private void showHistory() {
        // Removing all rows first keeps repeated calls from stacking duplicate rows.
        historyView.removeAllViews();
        List<String> keys = KSStoryDatabaseHelper.getInstance().querySearchData();
        // A null result leaves the history area empty.
        if (keys == null) {
            return;
        }
        for (final String key : keys) {
            TextView row = new TextView(this);
            // Padding is in pixels: 24 on the left and right, 16 on the top and bottom.
            row.setPadding(24, 16, 24, 16);
            row.setText(key);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A history tap is recorded as a history keyword and then goes through search,
                    // so it is recorded and stored again.
                    AnalysisBehaviorPointRecoder.history_keyword(key);
                    searchEdit.setText(key);
                    search(key);
                }
            });
            historyView.addView(row);
        }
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
