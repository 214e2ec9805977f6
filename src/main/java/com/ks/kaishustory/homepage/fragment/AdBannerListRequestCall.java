/*
 * Handles the ad-banner list response. It parses the response and calls hideAdBanners on a failed
 * parse, a non-zero errcode or an empty list. Otherwise it passes the list through the fragment's
 * filterAdBanners and keeps only banners whose contenttype and contentid KaishuJumpUtils accepts.
 * The list that is left goes to the fragment and is refreshed, and only then is the raw response
 * cached, so none of the early returns writes the cache.
 */
package com.ks.kaishustory.homepage.fragment;

import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.AdBannerListData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.NetCacheUtils;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

class AdBannerListRequestCall extends StringCallbackRequestCall {
    final HomeStoryFragment homeFragment;

    AdBannerListRequestCall(HomeStoryFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        AdBannerListData bean = AdBannerListData.parse(response);
        if (bean == null || bean.errcode != 0) {
            HomeStoryFragment.hideAdBanners(homeFragment);
            return bean;
        }
        if (bean.result == null || bean.result.list == null || bean.result.list.isEmpty()) {
            HomeStoryFragment.hideAdBanners(homeFragment);
            return bean;
        }
        List<AdBanner> adBanners = HomeStoryFragment.filterAdBanners(homeFragment, bean.result.list);
        // When the fragment's filter leaves nothing, the method returns without hiding, setting,
        // refreshing or caching, so this call leaves the banners as they were.
        if (adBanners == null || adBanners.isEmpty()) {
            return bean;
        }
        List<AdBanner> resultAdBanners = new ArrayList<>();
        for (AdBanner adBanner : adBanners) {
            if (KaishuJumpUtils.isSupportedType(adBanner.contenttype, adBanner.contentid)) {
                resultAdBanners.add(adBanner);
            }
        }
        // 刷新adbanner
        HomeStoryFragment.setAdBanners(homeFragment, resultAdBanners);
        // Runs after setAdBanners so the refresh uses the new list. If every banner was
        // unsupported, the list is empty but is still set and cached.
        HomeStoryFragment.refreshAdBanners(homeFragment);
        NetCacheUtils.adListCache(response);
        return bean;
    }
}
