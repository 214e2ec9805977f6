/*
 * Pages through the member's purchase records for one view. Both initData and loadMore go through
 * request, whose callback stores the page number and more flag the server sent back before passing
 * the list on. loadMore therefore always builds on the last successful answer: refreshData
 * receives page 1 and loadMoreData receives every later page.
 */
package com.ks.kaishustory.pages.member.presenter;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.pages.member.beans.MemberPurchaseRecordBean;
import com.ks.kaishustory.pages.member.contract.MemberPurchaseRecordContract;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

/**
 * Member purchase records, 20 a page: initData loads page 1, loadMore the page after the last one
 * the server named; past the last page loadMore hands the screen an empty page.
 */
public class MemberPurchaseRecordPresenter implements MemberPurchaseRecordContract.Presenter {

    private static final int PAGE_SIZE = 20;
    private final MemberPurchaseRecordContract.View view;
    /**
     * The page_no of the last successful answer. For example, after an answer with page_no 3,
     * loadMore asks for page 4.
     */
    private int page = 0;
    /**
     * Stays false until an answer arrives, so a loadMore before any data gets an empty page
     * instead of a request.
     */
    private boolean more = false;

    public MemberPurchaseRecordPresenter(MemberPurchaseRecordContract.View view) {
        this.view = view;
    }

    @Override
    public void initData() {
        request(1, true);
    }

    @Override
    public void loadMore() {
        if (!more) {
            view.loadMoreData(new ArrayList<MemberPurchaseRecordBean.VipOrderRecordsBean>());
            return;
        }
        request(page + 1, false);
    }

    private void request(int pageNo, final boolean first) {
        HttpRequestHelper.getMemberPurchaseRecords(pageNo, PAGE_SIZE, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                MemberPurchaseRecordBean bean = MemberPurchaseRecordBean.parse(response);
                // A failed parse, a non-zero errcode or a missing result leaves page and more as
                // they were and tells the view nothing.
                if (bean != null && bean.errcode == 0 && bean.result != null) {
                    page = bean.result.page_no;
                    more = bean.result.more;
                    if (first) {
                        view.refreshData(bean.result.list);
                    } else {
                        view.loadMoreData(bean.result.list);
                    }
                }
                return bean;
            }
        });
    }
}
