/*
 * Receives the QR bitmap made for the last-7-day achievement and opens the share dialog with that
 * period's data and the date_type_recently_seven_days key. BabyAchiRequestCall picks this callback
 * when yesterday falls short of 3 minutes but the 7-day total reaches 20.
 */
package com.ks.kaishustory.homepage.fragment;

import android.graphics.Bitmap;

import com.ks.kaishustory.bean.babyachi.BabyAchiDetailBean;
import com.ks.kaishustory.utils.BabyAchievementUtils;

class RecentSevenDaysQrCodeCallback implements BabyAchievementUtils.OnQrCodeCreateFinishCallback {
    final BabyAchiRequestCall owner;
    final BabyAchiDetailBean.AchieveBean.DayBean last7DayBean;

    RecentSevenDaysQrCodeCallback(BabyAchiRequestCall owner, BabyAchiDetailBean.AchieveBean.DayBean last7DayBean) {
        this.owner = owner;
        this.last7DayBean = last7DayBean;
    }

    @Override
    public void onCreated(Bitmap qrBitmap) {
        HomeStoryFragment.showAchiShareDialog(owner.homeFragment, last7DayBean, "date_type_recently_seven_days", qrBitmap);
    }
}
