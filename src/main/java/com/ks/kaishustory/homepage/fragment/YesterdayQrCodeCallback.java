/*
 * Receives the QR bitmap made for yesterday's achievement and opens the share dialog with that
 * day's data and the date_type_yesterday key. BabyAchiRequestCall tries this period first, and it
 * needs 3 or more whole minutes.
 */
package com.ks.kaishustory.homepage.fragment;

import android.graphics.Bitmap;

import com.ks.kaishustory.bean.babyachi.BabyAchiDetailBean;
import com.ks.kaishustory.utils.BabyAchievementUtils;

class YesterdayQrCodeCallback implements BabyAchievementUtils.OnQrCodeCreateFinishCallback {
    final BabyAchiRequestCall owner;
    final BabyAchiDetailBean.AchieveBean.DayBean yesterdayData;

    YesterdayQrCodeCallback(BabyAchiRequestCall owner, BabyAchiDetailBean.AchieveBean.DayBean yesterdayData) {
        this.owner = owner;
        this.yesterdayData = yesterdayData;
    }

    @Override
    public void onCreated(Bitmap qrBitmap) {
        HomeStoryFragment.showAchiShareDialog(owner.homeFragment, yesterdayData, "date_type_yesterday", qrBitmap);
    }
}
