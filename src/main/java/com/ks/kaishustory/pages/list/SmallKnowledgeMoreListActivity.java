package com.ks.kaishustory.pages.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;

/**
 * A small-knowledge column (its list comes with the list pages).
 */
public class SmallKnowledgeMoreListActivity extends KSAbstractActivity {

    public static void startActivity(Context context, int id, String title, boolean isLittleKnowledge) {
        Intent intent = new Intent(context, SmallKnowledgeMoreListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("isLittleKnowledge", isLittleKnowledge);
        context.startActivity(intent);
    }

    static int _access$000(SmallKnowledgeMoreListActivity a) {
        return a.getIntent().getIntExtra("id", 0);
    }

    static String _access$100(SmallKnowledgeMoreListActivity a, String channel) {
        return "{}";
    }

    static String _access$200(SmallKnowledgeMoreListActivity a) {
        return "column";
    }

    void popShareSheet(String json, String pageCode) {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_common_title;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected String getTitleName() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected String getUmPageName() {
        return getClass().getSimpleName();
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
