/*
 * Gives the banner widget its page holders: each page uses the R.layout.item_banner layout and is
 * wrapped in an AdBannerImageHolderView.
 */
package com.ks.kaishustory.homepage.fragment;

import android.view.View;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.holderviewforbanner.AdBannerImageHolderView;

class AdBannerHolderCreator implements CBViewHolderCreator {
    final HomeStoryFragment homeFragment;

    AdBannerHolderCreator(HomeStoryFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public Holder createHolder(View itemView) {
        return new AdBannerImageHolderView(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_banner;
    }
}
