/*
 * Adds no behaviour to HomeVipListAdapterSmall; it is a separate type for the big-card list.
 */
package com.ks.kaishustory.adapter.hometab;

import android.content.Context;

/**
 * The story tab's horizontal list of big cards: the small list's cards and taps, its data replaced on each bind.
 */
public class HomeVipListAdapterBig extends HomeVipListAdapterSmall {

    public HomeVipListAdapterBig(Context context) {
        super(context);
    }
}
