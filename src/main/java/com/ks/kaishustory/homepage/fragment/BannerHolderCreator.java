/*
 * Supplies the banner widget with its page holders: each page is inflated from the item_banner
 * layout and bound through a ProductImageHolderView.
 */
package com.ks.kaishustory.homepage.fragment;

import android.view.View;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.holderviewforbanner.ProductImageHolderView;

class BannerHolderCreator implements CBViewHolderCreator {

    final HomeWeikeFragment fragment;

    BannerHolderCreator(HomeWeikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Holder createHolder(View itemView) {
        // Builds a new holder on each call, wrapping a view already inflated from the layout that
        // getLayoutId returns.
        return new ProductImageHolderView(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_banner;
    }
}
