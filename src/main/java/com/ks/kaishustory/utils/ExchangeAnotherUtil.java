/*
 * Static state for the "change another" feature of the story tab. Rows fetched ahead and the
 * trilateral flag live in package-private fields, set elsewhere in the package and read through
 * getters. The interest-float limit is read from preferences. Without rows fetched ahead, the
 * replace method changes nothing.
 */
package com.ks.kaishustory.utils;

import com.ks.kaishustory.bean.StoryCustomShowItem;

import java.util.List;

/**
 * "Change another" of the story tab's guess-you-like floor: the rows fetched ahead for the next change,
 * whether the floor comes from the trilateral recommender, and whether the interest float was shown enough.
 */
public class ExchangeAnotherUtil {

    /** Rows fetched ahead for the next change; null when none are ready. */
    static List<StoryCustomShowItem> fore;
    /** Set while the guess-you-like rows come from the trilateral recommender (no tag choice then). */
    static boolean bCaiyicaiTrilateral;

    public static List<StoryCustomShowItem> getFore() {
        return fore;
    }

    public static boolean isbCaiyicaiTrilateral() {
        return bCaiyicaiTrilateral;
    }

    /** The interest float is no longer offered once it was shown its number of times. */
    public static boolean isinterestFloatShowCountOver() {
        // Read from SPUtils with false as the default, then cast from Object to Boolean.
        return (Boolean) SPUtils.get("interest_float_show_over", false);
    }

    /**
     * Without rows fetched ahead, the change keeps the four rows above the button: the rows that
     * replace them arrive with the next feed load.
     */
    public static void getCainiLikeListData_Tihuan(List<StoryCustomShowItem> data, StoryCustomShowItem item, int realPosition) {
        // A null item logs layout 0; data and realPosition are not touched.
        LogUtil.e("change another: no rows fetched ahead for layout " + (item == null ? 0 : item.layoutid));
    }
}
