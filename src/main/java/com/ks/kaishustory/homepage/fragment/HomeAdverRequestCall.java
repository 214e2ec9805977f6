/*
 * Handles the home advertisement request and sets homeAdvertiseLoadedFinished on every outcome. A
 * parsed ad with a positive adid is shown and homeAdvertiseHasShow is set. An error, a failed
 * parse, a non-zero errcode or no usable ad calls checkNeedshowBabyAchievementDialog instead, so
 * this call checks for the achievement dialog only when it shows no ad.
 */
package com.ks.kaishustory.homepage.fragment;

import com.ks.kaishustory.bean.AdBannerDT;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

class HomeAdverRequestCall extends StringCallbackRequestCall {
    final HomeStoryFragment homeFragment;

    HomeAdverRequestCall(HomeStoryFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        super.onError(call, e, id);
        homeFragment.homeAdvertiseLoadedFinished = true;
        homeFragment.checkNeedshowBabyAchievementDialog();
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        // Set before parsing; StoryLayoutParseTask checks it so that it does not request the ad
        // again.
        homeFragment.homeAdvertiseLoadedFinished = true;
        AdBannerDT bean = AdBannerDT.parse(response);
        if (bean == null || bean.errcode != 0) {
            homeFragment.checkNeedshowBabyAchievementDialog();
            return bean;
        }
        if (bean.result == null || bean.result.adid <= 0) {
            homeFragment.checkNeedshowBabyAchievementDialog();
            return bean;
        }

        homeFragment.showHomeAdverDialog(bean.result);
        homeFragment.homeAdvertiseHasShow = true;
        return bean;
    }
}
