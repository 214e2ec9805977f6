/*
 * Pairs the benefits screen with its presenter: initData starts loading and refreshData receives
 * the rows.
 */
package com.ks.kaishustory.pages.member.contract;

import com.ks.kaishustory.pages.member.beans.MemberBenefitsBean;

import java.util.List;

public interface MemberBenefitsContract {

    interface View {
        void refreshData(List<MemberBenefitsBean> data);
    }

    interface Presenter {
        void initData();
    }
}
