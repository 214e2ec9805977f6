/*
 * Maps an AdBanner's content type to a screen. A story id goes to
 * CommonNetRepUtil.getGlobalStoryInfo. An album, product or tag first gets a minimal bean built
 * from the banner's id and title before its screen opens, and a link opens in the main tab screen.
 * isSupportedType gates every jump, so an unknown type or a missing id does nothing. The advert
 * helpers either forward straight to jumpAdBanner or first copy an advert's fields into a fresh
 * banner.
 */
package com.ks.kaishustory.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.QinziLayoutAdver;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.pages.list.SystemAblumListActivity;
import com.ks.kaishustory.pages.list.TagStoryListActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;

/**
 * Opens the screen a banner points at, by its content type and id.
 */
public class KaishuJumpUtils {

    /**
     * These values are also the switch labels in jumpAdBanner, so a content type must match them
     * exactly, case included.
     */
    public static final String TYPE_STORY = "story";
    public static final String TYPE_ABLUM = "ablum";
    public static final String TYPE_PRODUCT = "product";
    public static final String TYPE_TAG = "tag";
    public static final String TYPE_LINK = "link";

    /** Whether this app version can open the content; a banner of another type is not shown. */
    public static boolean isSupportedType(String contenttype, String contentid) {
        // The id is required for every type, even the link type, whose branch reads linkurl
        // instead.
        if (TextUtils.isEmpty(contenttype) || TextUtils.isEmpty(contentid)) {
            return false;
        }
        return TYPE_STORY.equals(contenttype) || TYPE_ABLUM.equals(contenttype)
                || TYPE_PRODUCT.equals(contenttype) || TYPE_TAG.equals(contenttype)
                || TYPE_LINK.equals(contenttype);
    }

    public static void jumpAdBanner(AdBanner banner, Context context) {
        if (banner == null || context == null || !isSupportedType(banner.contenttype, banner.contentid)) {
            return;
        }
        // Story, album and product ids are parsed as ints. A non-numeric id is caught below and
        // logged, and no screen opens.
        try {
            // Switching on a null String throws, so this relies on the check above having ruled
            // out an empty contenttype.
            switch (banner.contenttype) {
                case TYPE_STORY:
                    CommonNetRepUtil.getGlobalStoryInfo(context, Integer.parseInt(banner.contentid), false, true);
                    break;
                case TYPE_ABLUM: {
                    AblumBean ablum = new AblumBean();
                    ablum.setAblumid(Integer.parseInt(banner.contentid));
                    ablum.setAblumname(banner.title);
                    SystemAblumListActivity.startActivity(context, ablum);
                    break;
                }
                case TYPE_PRODUCT: {
                    CommonProductsBean product = new CommonProductsBean(Integer.parseInt(banner.contentid));
                    product.setProductname(banner.title);
                    VipProductDetailActivity.startActivity(context, product, null, "banner");
                    break;
                }
                case TYPE_TAG:
                    // The tag id stays a string, so this branch cannot fail to parse.
                    TagStoryListActivity.startActivity(context, new TagBean(banner.contentid, banner.title));
                    break;
                case TYPE_LINK:
                    MainTabActivity.startActivity(context, banner.linkurl);
                    break;
                // This is never reached, since isSupportedType admits only the five types above.
                default:
                    break;
            }
        } catch (NumberFormatException e) {
            LogUtil.e("jumpAdBanner: " + e);
        }
    }

    public static void homeTopJumpLoopAdBanner(Context context, AdBanner banner, String from) {
        jumpAdBanner(banner, context);
    }

    /** A parenting feed advert opens its link. */
    public static void homeQinziFlowerAdaverJump(Context context, QinziLayoutAdver adver) {
        // The advert is not type-checked; any non-empty link is opened as it is.
        if (adver == null || context == null || TextUtils.isEmpty(adver.link)) {
            return;
        }
        MainTabActivity.startActivity(context, adver.link);
    }

    /** An advert floor of the story tab opens its content as a banner with the same content would. */
    public static void homeFlowerAdaverJump(Context context, com.ks.kaishustory.bean.StoryLayoutAdver adver) {
        if (adver == null) {
            return;
        }
        // A null context is left to jumpAdBanner's own check. The numeric contentid is turned into
        // a string here and parsed back to an int there.
        AdBanner banner = new AdBanner();
        banner.adid = adver.adverid;
        banner.contenttype = adver.contenttype;
        banner.contentid = String.valueOf(adver.contentid);
        banner.linkurl = adver.linkurl;
        jumpAdBanner(banner, context);
    }
}
