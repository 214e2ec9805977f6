/*
 * Connects the birthday page to the host activity. Wheel picks are copied into the activity. Next
 * saves the birthday to a logged-in user's profile and to preferences before submitting, and skip
 * submits without saving.
 */
package com.ks.kaishustory.pages.login.activity;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.SPUtils;

public class FillInUserInfoBirthdayDelegate extends BirthdayFragment.BirthdayFragmentDelegate {
    final FillInUserInfoActivity activity;

    FillInUserInfoBirthdayDelegate(FillInUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBirthdayWheelCurved(String birthday) {
        activity.birthday = birthday;
    }

    @Override
    public void onNextClick() {
        // Only a logged-in user's cached profile gets the birthday and is written back to disk;
        // for guests the value lives only in preferences.
        if (KaishuApplication.isLogined()) {
            MasterUser masterUser = KaishuApplication.getMasterUser();
            masterUser.setBirthday(activity.birthday);
            CommonUtils.writeObjectToFile(masterUser);
        }

        SPUtils.put("key_selected_birth", activity.birthday);
        // Overwrites with "3" the "2" that the fragment writes on a pick or a skip.
        SPUtils.put("key_select_birth_page_open_count", "3");

        activity.sumbitSexBirthdayAndQueryData();
    }

    @Override
    public void onSkipClick() {
        activity.sumbitSexBirthdayAndQueryData();
    }
}
