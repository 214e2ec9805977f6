/*
 * Handles the banner request reply. A successful reply with a non-empty banner list is converted,
 * stored on the fragment, shown and cached. Any other reply hides the banner.
 */
package com.ks.kaishustory.homepage.fragment;

import com.ks.kaishustory.bean.AdQinziBannerData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.NetCacheUtils;
import com.kszhy.http.okhttp.request.RequestCall;

class BannerResponseCallback extends StringCallbackRequestCall {

    final HomeWeikeFragment fragment;

    BannerResponseCallback(HomeWeikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        AdQinziBannerData bean = AdQinziBannerData.parse(response);
        // An errcode of 0 marks success. A null parse or any other code goes to hideBanner and
        // returns null.
        if (bean != null && bean.errcode == 0) {
            AdQinziBannerData adQinziBannerData = bean.result;
            if (adQinziBannerData != null && adQinziBannerData.banner_list != null
                    && !adQinziBannerData.banner_list.isEmpty()) {
                // Stores the converted list on the fragment before refreshBanner runs, so the
                // refresh works on the new entries.
                HomeWeikeFragment.setBannerList(fragment,HomeWeikeFragment.convertBanners(fragment,adQinziBannerData.banner_list));
                HomeWeikeFragment.refreshBanner(fragment);
                // Caches only a reply that produced a shown banner, so a failed or empty reply
                // leaves any earlier cache in place.
                NetCacheUtils.mmwkBannerCache(response);
                return bean;
            } else {
                HomeWeikeFragment.hideBanner(fragment);
            }
        } else {
            HomeWeikeFragment.hideBanner(fragment);
        }

        return null;
    }
}
