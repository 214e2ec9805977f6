package com.ks.kaishustory.pages.xly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;

/**
 * A camp's chosen comments, opened from the "more" button of the description's comments.
 */
public class XLYChoiceCommentActivity extends KSAbstractActivity {

    public static void startActivity(Context context, int campId) {
        Intent intent = new Intent(context, XLYChoiceCommentActivity.class).putExtra("campId", campId);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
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
        return "精选评论";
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
