/*
 * Shows one picture, loaded into a SimpleDraweeView from a URL passed in the intent extra "url".
 * The page has an empty title and reports its class's simple name as its page name.
 */
package com.ks.kaishustory.pages.photo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.utils.CommonUtils;

/**
 * One picture (e.g. a commenter's head portrait) shown large.
 */
public class LookPictureActivity extends KSAbstractActivity {

    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, LookPictureActivity.class);
        // Same key that initView reads back.
        intent.putExtra("url", url);
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_look_picture;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("url");
        // With no URL, the view is left without an image set from here, and Uri.parse is never
        // given null.
        if (url != null) {
            ((SimpleDraweeView) findViewById(R.id.look_picture_iv)).setImageURI(Uri.parse(url));
        }
    }

    @Override
    protected String getTitleName() {
        return "";
    }

    @Override
    protected String getUmPageName() {
        // getSimpleName gives "LookPictureActivity" here, and a subclass's own name if the class
        // is extended.
        return getClass().getSimpleName();
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
