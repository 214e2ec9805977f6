/*
 * Chooses between two previews in initView. A non-empty "videos" extra plays its first video and
 * ends setup. Otherwise the "photos" extra feeds a view pager that starts at "position". With
 * neither extra the screen stays empty.
 */
package com.ks.kaishustory.pages.xly;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen preview of a comment's pictures (paged, from the tapped one) or of its video.
 */
public class PhotoAndVideoPreviewActivity extends KSAbstractActivity {

    public static void startActivityWithPhoto(Context context, ArrayList<String> photos, int position) {
        CommonUtils.startActivity(context, new Intent(context, PhotoAndVideoPreviewActivity.class).putStringArrayListExtra("photos", photos).putExtra("position", position));
    }

    public static void startActivityWithVideo(Context context, ArrayList<String> videos, String cover) {
        CommonUtils.startActivity(context, new Intent(context, PhotoAndVideoPreviewActivity.class).putStringArrayListExtra("videos", videos).putExtra("cover", cover));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_photo_video_preview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ArrayList<String> videos = getIntent().getStringArrayListExtra("videos");
        // Video takes precedence, and only the first entry is played.
        if (videos != null && !videos.isEmpty()) {
            VideoView videoView = (VideoView) findViewById(R.id.preview_video);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoURI(Uri.parse(videos.get(0)));
            videoView.start();
            // Returning here keeps the photo pager from being set up.
            return;
        }
        final List<String> photos = getIntent().getStringArrayListExtra("photos");
        if (photos == null) {
            return;
        }
        ViewPager pager = (ViewPager) findViewById(R.id.preview_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is keyed by its own view, which instantiateItem returns.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SimpleDraweeView image = new SimpleDraweeView(container.getContext());
                image.setImageURI(Uri.parse(photos.get(position)));
                // Tapping a picture closes the preview.
                image.setOnClickListener(v -> finish());
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The start index defaults to 0; for example, position 3 of five photos opens on the
        // fourth one.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    @Override
    protected String getTitleName() {
        return "";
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
