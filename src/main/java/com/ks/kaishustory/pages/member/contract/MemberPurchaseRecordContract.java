/*
 * Pairs the purchase record screen with its presenter, with initData and loadMore on one side and
 * refreshData and loadMoreData on the other.
 */
package com.ks.kaishustory.pages.member.contract;

import com.ks.kaishustory.pages.member.beans.MemberPurchaseRecordBean.VipOrderRecordsBean;

import java.util.List;

public interface MemberPurchaseRecordContract {

    interface View {
        void refreshData(List<VipOrderRecordsBean> datas);

        void loadMoreData(List<VipOrderRecordsBean> datas);
    }

    interface Presenter {
        void initData();

        void loadMore();
    }
}
