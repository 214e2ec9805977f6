package com.ks.kaishustory.utils;

/**
 * The story last played in each product, kept so the product's list can scroll back to it.
 */
public class VipPlayPostionUtils {

    private static final String KEY = "vip_product_play_story_";

    public static void setProductPlayStoryId(int productId, int storyId) {
        SPUtils.put(KEY + productId, storyId);
    }

    /** The story last played in the product; -1 for none. */
    public static int getProductPlayStoryId(int productId) {
        return (Integer) SPUtils.get(KEY + productId, -1);
    }
}
