/*
 * Holds one static flag that is set and read through static accessors. Because the flag is static,
 * every instance and caller share one value, and it keeps that value until it is set again.
 */
package com.ks.kaishustory.pages.vipproduct;

import android.support.v4.app.Fragment;

/**
 * The stories part of a product's page (its list comes with the product pages). A trial asked for
 * before the page opens plays the product's first trial story there.
 */
public class VipDetailMiddleStorysFragment extends Fragment {

    /**
     * Static, so the value belongs to the process, not to one fragment.
     */
    private static boolean toPlayAttempt;

    public static void setToPlayAttempt(boolean playAttempt) {
        toPlayAttempt = playAttempt;
    }

    public static boolean isToPlayAttempt() {
        return toPlayAttempt;
    }
}
