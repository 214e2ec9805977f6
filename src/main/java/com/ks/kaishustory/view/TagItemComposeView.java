/*
 * Wraps one Fresco image in a frame. The image starts at the middle size, 80dp, and
 * setBgImageRandomSize can switch it to any of the three sizes.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.utils.CommonUtils;

import java.util.Random;

/**
 * One interest tag on the tag screen: the tag's picture (plain or chosen), in one of a few sizes
 * so the tags look scattered.
 */
public class TagItemComposeView extends FrameLayout {

    private static final int[] SIZES_DP = {72, 80, 88};
    /**
     * One generator is shared by every tag, and each call draws from it independently.
     */
    private static final Random RANDOM = new Random();

    private final SimpleDraweeView image;

    public TagItemComposeView(Context context) {
        super(context);
        image = new SimpleDraweeView(context);
        int size = CommonUtils.dp2px(SIZES_DP[1]);
        addView(image, new LayoutParams(size, size));
    }

    public void setImageBg(String url) {
        image.setImageURI(url);
    }

    public void setBgImageRandomSize() {
        int size = CommonUtils.dp2px(SIZES_DP[RANDOM.nextInt(SIZES_DP.length)]);
        // New layout params replace the old ones, so each call picks a size from the list and
        // ignores the current size.
        image.setLayoutParams(new LayoutParams(size, size));
    }
}
