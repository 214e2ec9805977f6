package com.ks.kaishustory.pages.storyplayer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;

/**
 * The player page: shows the playing story (its controls come with the player page).
 */
public class StoryPlayerActivity extends KSAbstractActivity {

    public static void show(Context context) {
        show(context, null, null, null);
    }

    /** The player opened from an album's list; the album id tells where the queue came from. */
    public static void showFromAlbum(Context context, String ablumId) {
        show(context, ablumId, null, null);
    }

    /** The player opened from a product's list. */
    public static void showFromProduct(Context context, String productId) {
        show(context, productId, null, null);
    }

    /** The player opened from a pack's list; the pack's products come along. */
    public static void showFromProduct(Context context, String productId, java.util.ArrayList<com.ks.kaishustory.bean.CommonProductsBean> products) {
        show(context, productId, null, products);
    }

    public static void show(Context context, String from, Object extra, java.util.List<?> innerAlbumList) {
        Intent intent = new Intent(context, StoryPlayerActivity.class);
        com.ks.kaishustory.bean.StoryBean story = com.ks.kaishustory.storyaudioservice.PlayingControlHelper.getPlayingStory();
        intent.putExtra("title", story == null ? "" : story.getStoryname());
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
