/*
 * Copies a StoryLayoutItem's content type, id and title into a new AdBanner and passes it to
 * KaishuJumpUtils.jumpAdBanner, so tapping a tag follows the same route as tapping a banner.
 */
package com.ks.kaishustory.homepage.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.utils.KaishuJumpUtils;

/**
 * A tag entry of the story tab opens its content the way a banner of the same content type does.
 */
public class HomeTagJumpUtil {

    public static void tagJumpSame(Context context, StoryLayoutItem item, boolean fromBanner) {
        // A null item or an empty content type returns early, and nothing opens.
        if (item == null || TextUtils.isEmpty(item.contenttype)) {
            return;
        }
        AdBanner banner = new AdBanner();
        banner.contenttype = item.contenttype;
        // String.valueOf turns the item's id into the banner's text id, so 42 becomes "42".
        banner.contentid = String.valueOf(item.contentid);
        banner.title = item.title;
        KaishuJumpUtils.jumpAdBanner(banner, context);
    }
}
