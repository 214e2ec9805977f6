/*
 * Connects the gender page to the host activity. A selection is stored in the activity and in
 * preferences. Next, select and skip each move the pager to the second page.
 */
package com.ks.kaishustory.pages.login.activity;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.SPUtils;

public class FillInUserInfoSexDelegate extends SexSelectFragment.SexSelectFragmentDelegate{

    final FillInUserInfoActivity activity;

    FillInUserInfoSexDelegate(FillInUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNextClick() {
        activity.mViewPager.setCurrentItem(1);
        if (KaishuApplication.isLogined()) {
            MasterUser masterUser = KaishuApplication.getMasterUser();
            // Next saves activity.sex into a logged-in user's cached profile and writes it to
            // disk; nothing is saved here for guests.
            masterUser.setSex(activity.sex);
            CommonUtils.writeObjectToFile(masterUser);
        }
    }

    @Override
    public void onSexSelectClick(String sexStr) {
        // Integer.valueOf throws NumberFormatException for a non-numeric string, before anything
        // is stored; a valid value is written back as a string, so "1" stays "1".
        activity.sex = Integer.valueOf(sexStr);
        SPUtils.put("key_selected_gender", String.valueOf(activity.sex));
        SPUtils.put("key_select_gender_page_open_count", "3");

        activity.mViewPager.setCurrentItem(1);
    }

    @Override
    public void onSkipClick() {
        activity.mViewPager.setCurrentItem(1);
    }
}
