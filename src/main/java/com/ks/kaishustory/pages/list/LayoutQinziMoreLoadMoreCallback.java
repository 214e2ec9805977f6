/*
 * Handles a further page of the parenting layout: it ends the loading state, parses
 * QinziLayoutPageNextData, and writes hasMore and page straight into the activity's fields. It
 * then converts the result with the activity's cateId before adding it to the adapter. Errors go
 * to the activity's fail and error handlers.
 */
package com.ks.kaishustory.pages.list;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.QinziLayoutPageNextData;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

/**
 * Handles a further page; the results go to adapterLoadMore.
 */
class LayoutQinziMoreLoadMoreCallback extends StringCallbackRequestCall{

    LayoutQinziMoreLoadMoreCallback (LayoutQinziMoreActivity a){
        //1.先初始化activity
        activity = a;
    }
    final LayoutQinziMoreActivity activity;

    @Override
    public void netError() {
        activity.setHandlerError();
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        activity.setHandlerFail();
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        // Loading is ended before parsing, so it ends whatever the response holds.
        activity.setHandlerSuccess();
        QinziLayoutPageNextData page = QinziLayoutPageNextData.parse(response);
        if (page != null && page.errcode == 0 && page.result != null) {
            List list = page.result.list;
            // Paging stops on an empty page even if the server says more, e.g. more=true with 0
            // items gives hasMore false.
            activity.hasMore = page.result.more && list != null && list.size() > 0;
            activity.page = page.result.page_no;
            // Conversion uses cateId from the intent. hasMore and page are already set by this
            // point, so adapterLoadMore can read hasMore to complete or end the footer.
            List cLists = page.result.changeToShowItem(activity.cateId);
            // An empty converted page leaves the adapter untouched.
            if (cLists != null && !cLists.isEmpty()){
                activity.adapterLoadMore(cLists);
            }
        } else {
            // A non-zero errcode or a missing result shows the empty state.
            activity.setHandlerEmpty();
        }
        return page;
    }
}
