/*
 * Reuses the parent's binding and only replaces what a tap does.
 */
package com.ks.kaishustory.holderviewforbanner;

import android.view.View;

import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.utils.KaishuJumpUtils;

/**
 * One banner page: the advert's picture; a tap opens what the advert points to.
 */
public class ProductImageHolderView extends AdBannerImageHolderView {

    public ProductImageHolderView(View itemView) {
        super(itemView);
    }

    @Override
    protected void open(View v, AdBanner data) {
        // Unlike the parent, no analytics point is recorded; the jump goes straight through
        // jumpAdBanner.
        KaishuJumpUtils.jumpAdBanner(data, v.getContext());
    }
}
