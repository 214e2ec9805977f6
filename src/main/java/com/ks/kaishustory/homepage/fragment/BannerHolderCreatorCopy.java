/*
 * Gives the banner widget one holder per page, using the item_banner layout and wrapping each
 * inflated page in a ProductImageHolderView.
 */
package com.ks.kaishustory.homepage.fragment;

import android.view.View;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.holderviewforbanner.ProductImageHolderView;

class BannerHolderCreatorCopy implements CBViewHolderCreator {

    final HomeWeikeFragment fragment;

    BannerHolderCreatorCopy(HomeWeikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Holder createHolder(View itemView) {
        // Creates a fresh holder for every page, around the view the widget has already inflated
        // from getLayoutId's layout.
        return new ProductImageHolderView(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_banner;
    }
}
