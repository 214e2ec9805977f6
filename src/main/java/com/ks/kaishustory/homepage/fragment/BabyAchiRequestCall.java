/*
 * Fetches the user's listening achievement and, when one period is long enough, builds a QR code
 * for it that leads to the share dialog. The periods are tried in order: yesterday at 3 minutes or
 * more, then the last 7 days at 20, then the last 30 days at 60. Only the first match is used.
 * Each period has its own callback, which passes a date-type key to showAchiShareDialog. Every
 * path returns the superclass result.
 */
package com.ks.kaishustory.homepage.fragment;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.babyachi.BabyAchiDetailBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BabyAchievementUtils;
import com.kszhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

class BabyAchiRequestCall extends StringCallbackRequestCall {
    final HomeStoryFragment homeFragment;

    BabyAchiRequestCall(HomeStoryFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        super.onError(call, e, id);
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        BabyAchiDetailBean bean = BeanParseUtil.parse(response, BabyAchiDetailBean.class);
        // A null parse or a missing result or achieve falls through to the superclass and shows
        // nothing.
        BabyAchiDetailBean result = bean == null ? null : bean.result;
        if (result == null || result.getAchieve() == null)
            return super.onResponse(call, response, id);
        BabyAchiDetailBean.AchieveBean achieve = result.getAchieve();
        if (achieve == null) {
            return super.onResponse(call, response, id);
        }
        BabyAchiDetailBean.AchieveBean.DayBean yesterdayBean = achieve.yesterday;
        BabyAchiDetailBean.AchieveBean.DayBean last7DayBean = achieve.last7Day;
        BabyAchiDetailBean.AchieveBean.DayBean last30DayBean = achieve.last30Day;

        // One utility instance is built per response and passed to whichever branch runs.
        BabyAchievementUtils creator = new BabyAchievementUtils();
        // 按照优先级，昨天，最近七天，最近三十天 顺序创建二维码
        if (yesterdayBean != null && (int) yesterdayBean.getListenMinutes() >= 3) {
            // Yesterday's minutes are cast to int before the check, so 2.9 becomes 2 and fails
            // while 3.4 becomes 3 and passes. The 7-day and 30-day checks compare the float
            // directly.
            HomeStoryFragment.createAchiQrCode(homeFragment, creator, yesterdayBean, new YesterdayQrCodeCallback(this, yesterdayBean));
        } else if (last7DayBean != null && last7DayBean.getListenMinutes() >= 20.0F) {
            HomeStoryFragment.createAchiQrCode(homeFragment, creator, last7DayBean, new RecentSevenDaysQrCodeCallback(this, last7DayBean));
        } else if (last30DayBean != null && last30DayBean.getListenMinutes() >= 60.0F) {
            HomeStoryFragment.createAchiQrCode(homeFragment, creator, last30DayBean, new LastMonthQrCodeCallback(this, last30DayBean));
        }


        // Reached whether or not a QR code was requested. The dialog opens from the callback, not
        // from this method.
        return super.onResponse(call, response, id);
    }
}
