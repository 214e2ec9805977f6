/*
 * Receives the QR bitmap built for the last-30-day achievement and opens the share dialog for that
 * period with the date_last_month key. BabyAchiRequestCall picks this callback only when neither
 * yesterday nor the last 7 days met its threshold.
 */
package com.ks.kaishustory.homepage.fragment;

import android.graphics.Bitmap;

import com.ks.kaishustory.bean.babyachi.BabyAchiDetailBean;
import com.ks.kaishustory.utils.BabyAchievementUtils;

class LastMonthQrCodeCallback implements BabyAchievementUtils.OnQrCodeCreateFinishCallback {
    final BabyAchiRequestCall owner;
    final BabyAchiDetailBean.AchieveBean.DayBean last30DayBean;

    LastMonthQrCodeCallback(BabyAchiRequestCall owner, BabyAchiDetailBean.AchieveBean.DayBean last30DayBean) {
        this.owner = owner;
        this.last30DayBean = last30DayBean;
    }

    @Override
    public void onCreated(Bitmap qrBitmap) {
        HomeStoryFragment.showAchiShareDialog(owner.homeFragment, last30DayBean, "date_last_month", qrBitmap);
    }
}
