/*
 * Completes the favourite-prompt flow started by ConfirmLikeClickListener, reading the activity,
 * album, product id and dialog from that listener. Both paths dismiss the loading dialog and send
 * an analytics event tagged fail or success. A failure also finishes the activity, while a
 * response closes the prompt and finishes the activity only when errcode is 0.
 */
package com.ks.kaishustory.pages.list;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.ToastUtil;
import com.kszhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

/**
 * @description 收藏成功/失败的回调处理
 */

class LikeRequestCallback extends StringCallbackRequestCall {

    final ConfirmLikeClickListener parent;

    LikeRequestCallback(ConfirmLikeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        super.onError(call, e, id);
        AnalysisBehaviorPointRecoder.layer_click_460("album", "立即收藏", String.valueOf(parent.ablumBean.getAblumid()), "album", String.valueOf(parent.productId), "fail");
        ((KSAbstractActivity) parent.activity.getContext()).dismissLoadingDialog();
        parent.activity.finish();
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        ((KSAbstractActivity) parent.activity.getContext()).dismissLoadingDialog();
        parent.dialog.dismiss();
        // "success" here means a response arrived. The errcode is checked afterwards, so a
        // non-zero errcode is still logged as success but leaves the activity open.
        AnalysisBehaviorPointRecoder.layer_click_460("album", "立即收藏", String.valueOf(parent.ablumBean.getAblumid()), "album", String.valueOf(parent.productId), "success");
        PublicUseBean result = PublicUseBean.parse(response);
        if (result != null && result.errcode == 0) {
            ToastUtil.showMessage("已添加到我喜欢的");
            parent.activity.finish();
        }
        return result;
    }
}
