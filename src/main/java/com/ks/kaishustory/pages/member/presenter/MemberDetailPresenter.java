/*
 * Fetches the user's member cards and reports the outcome to an IMemberDetailView. showloading is
 * called before the request, and each of the three callbacks calls hideloading first, so the
 * dialog closes on a network error, a request error or a reply. A reply with errcode 0 and a
 * result passes its list to notifyRefreshViewData; any other outcome calls notifyRequestError.
 */
package com.ks.kaishustory.pages.member.presenter;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.pages.member.activity.MemberDetailActivity;
import com.ks.kaishustory.pages.member.beans.MemberDetailCardBean;
import com.ks.kaishustory.pages.member.contract.IMemberDetailPresenter;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

/**
 * Loads the user's member cards with the host's loading dialog up; any failure shows the retry view.
 */
public class MemberDetailPresenter implements IMemberDetailPresenter {

    private final IMemberDetailView<MemberDetailActivity> view;

    public MemberDetailPresenter(IMemberDetailView<MemberDetailActivity> view) {
        this.view = view;
    }

    @Override
    public void requestDataByAsync() {
        // getHostActivity is called here and again in each callback, so the view must keep
        // returning its activity until the request ends.
        view.getHostActivity().showloading();
        HttpRequestHelper.getMemberCards(new StringCallbackRequestCall() {
            @Override
            public void netError() {
                view.getHostActivity().hideloading();
                view.notifyRequestError();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                view.getHostActivity().hideloading();
                view.notifyRequestError();
            }

            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                view.getHostActivity().hideloading();
                MemberDetailCardBean bean = MemberDetailCardBean.parse(response);
                if (bean != null && bean.errcode == 0 && bean.result != null) {
                    // result.list is passed on without a null check.
                    view.notifyRefreshViewData(bean.result.list);
                } else {
                    view.notifyRequestError();
                }
                return bean;
            }
        });
    }
}
