/*
 * Contract for the member detail screen: the presenter requests the cards, and the view receives
 * either the card list or an error, along with access to its host activity.
 */
package com.ks.kaishustory.pages.member.contract;

import com.ks.kaishustory.pages.member.beans.MemberDetailCardBean;

import java.util.List;

public interface IMemberDetailPresenter {

    void requestDataByAsync();

    interface IMemberDetailView<T> {
        void notifyRefreshViewData(List<MemberDetailCardBean.VipCardInfo> baseArrayBeanList);

        void notifyRequestError();

        T getHostActivity();
    }
}
