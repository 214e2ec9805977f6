/*
 * Handles the product reply for the course page. A valid product replaces the static belongProduct
 * that all instances of the activity share and sets this activity's product id from it, so
 * getAnalysisData and the download code then see the new product. It always returns null, whatever
 * was parsed.
 */
package com.ks.kaishustory.pages.accompany;

import com.ks.kaishustory.bean.CommonProductsResponse;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

class CourseProductRequestCall extends StringCallbackRequestCall {
    final AccomCourseDetailActivity activity;

    CourseProductRequestCall(AccomCourseDetailActivity activity) {
        this.activity = activity;
    }

    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        CommonProductsResponse data = CommonProductsResponse.parse(response);
        // Only a parsed response with errcode 0 and a non-null result reaches the two calls; any
        // other response changes nothing here.
        if (data != null && data.errcode == 0 && data.result != null) {
            AccomCourseDetailActivity.setBelongProduct(data.result);
            // Must follow the setBelongProduct call, because the product id is read back through
            // getBelongProduct.
            AccomCourseDetailActivity.setProductId(this.activity, AccomCourseDetailActivity.getBelongProduct().getProductid());
        }
        return null;
    }
}
