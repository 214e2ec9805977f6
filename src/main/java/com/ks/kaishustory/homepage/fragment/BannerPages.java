/*
 * Fills a container with one inflated page per banner, each bound through the creator's holder,
 * and shows or hides the surrounding banner view to match.
 */
package com.ks.kaishustory.homepage.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.ks.kaishustory.bean.AdBanner;

import java.util.List;

/** The tabs' banners as pages: one page a banner, made by the tab's holder creator; none hides the banner. */
final class BannerPages {
    private BannerPages() {
    }

    @SuppressWarnings("unchecked")
    static void show(ViewGroup pages, View bannerView, CBViewHolderCreator creator, List<AdBanner> banners) {
        // Cleared first so a repeat call replaces the pages rather than adding to them; an empty
        // list leaves the container empty.
        pages.removeAllViews();
        if (banners.isEmpty()) {
            bannerView.setVisibility(View.GONE);
            return;
        }
        for (AdBanner banner : banners) {
            View page = LayoutInflater.from(pages.getContext()).inflate(creator.getLayoutId(), pages, false);
            Holder<AdBanner> holder = creator.createHolder(page);
            holder.updateUI(banner);
            pages.addView(page);
        }
        bannerView.setVisibility(View.VISIBLE);
    }
}
