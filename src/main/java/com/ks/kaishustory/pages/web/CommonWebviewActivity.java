/*
 * Has its own activity class but the same behaviour as the plain page, because the parent reads
 * the two extras stored here.
 */
package com.ks.kaishustory.pages.web;

import android.content.Context;
import android.content.Intent;

import com.ks.kaishustory.utils.CommonUtils;

/**
 * A web page a message or banner opens, under its title: the plain web page screen.
 */
public class CommonWebviewActivity extends CommonSimpleWebviewActivity {

    /**
     * Hides the parent's static launcher; it must keep the same extra keys, or the parent's
     * initView and getTitleName read null.
     */
    public static void startActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, CommonWebviewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        CommonUtils.startActivity(context, intent);
    }
}
