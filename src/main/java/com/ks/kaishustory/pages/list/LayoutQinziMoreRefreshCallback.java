/*
 * Handles the first page or a refresh of the parenting layout: it ends loading, parses
 * QinziLayoutPageNextData, stores hasMore and page on the activity, converts the result with
 * cateId, and replaces the adapter data. On a network failure it shows the net-error state and
 * makes that state view rerun onRefresh when tapped.
 */
package com.ks.kaishustory.pages.list;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.QinziCustomShowItem;
import com.ks.kaishustory.bean.QinziLayoutPageNextData;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.ToastUtil;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

/**
 * Handles the first page or a refresh; unlike load-more, it hands the list to adapterFresh.
 */
class LayoutQinziMoreRefreshCallback extends StringCallbackRequestCall {

    LayoutQinziMoreRefreshCallback (LayoutQinziMoreActivity a){
        //1.先初始化activity
        activity = a;
    }
    final LayoutQinziMoreActivity activity;
    @Override
    public void netError() {
        activity.setHandlerError();
        //点击错误页面重新刷新
        activity.setOnError(new LayoutQinziMoreRetryClickListener(this));
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // A non-network error shows the failure state and also completes the load-more footer.
        activity.setHandlerFail();
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        activity.setHandlerSuccess();
        QinziLayoutPageNextData page = QinziLayoutPageNextData.parse(response);
        if (page != null && page.errcode == 0 && page.result != null) {
            List list = page.result.list;
            // Same paging rule as load-more: an empty page ends paging.
            activity.hasMore = page.result.more && list != null && list.size() > 0;
            // The next load-more request adds one to this stored page number.
            activity.page = page.result.page_no;
            List<QinziCustomShowItem> cLists = page.result.changeToShowItem(activity.cateId);
            if (cLists != null){
                // A blank item is put first, so server items start at position 1.
                cLists.add(0, new QinziCustomShowItem());
            }
            // Called even when conversion gives null, in which case the adapter receives null.
            activity.adapterFresh(cLists);
        } else {
            // On failure the raw response text is shown as a toast instead of the empty page.
            ToastUtil.showMessage(response);
        }
        return page;
    }
}
