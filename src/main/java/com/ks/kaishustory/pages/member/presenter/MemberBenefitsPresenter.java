/*
 * Requests the member benefits through HttpRequestHelper and passes the parsed list to the view.
 * Only a reply that parses, has errcode 0 and carries a result with a list reaches refreshData.
 * Any other reply leaves the view untouched and shows the user nothing.
 */
package com.ks.kaishustory.pages.member.presenter;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.pages.member.beans.MemberBenefitsBean;
import com.ks.kaishustory.pages.member.contract.MemberBenefitsContract;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

/**
 * Loads the member benefits and hands the rows to the screen.
 */
public class MemberBenefitsPresenter implements MemberBenefitsContract.Presenter {

    private final MemberBenefitsContract.View view;

    public MemberBenefitsPresenter(MemberBenefitsContract.View view) {
        this.view = view;
    }

    @Override
    public void initData() {
        HttpRequestHelper.getMemberBenefits(new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                MemberBenefitsBean.Data data = MemberBenefitsBean.Data.parse(response);
                if (data != null && data.errcode == 0 && data.result != null && data.result.list != null) {
                    view.refreshData(data.result.list);
                }
                // The parsed bean is returned to StringCallbackRequestCall whether or not the view
                // was refreshed.
                return data;
            }
        });
    }
}
