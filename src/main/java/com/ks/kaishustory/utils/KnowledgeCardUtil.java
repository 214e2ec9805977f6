/*
 * Requests the card for a column and date. In the request callback it parses the answer with
 * fastjson and shows the result's title in a plain dialog, or shows a toast when the answer is
 * unusable.
 */
package com.ks.kaishustory.utils;

import android.app.AlertDialog;
import android.content.Context;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

/**
 * The knowledge card a column gives for a day's listening: asked from the backend and shown.
 */
public class KnowledgeCardUtil {

    public static void requestXZSCardInfo(final Context context, int columnId, String date) {
        HttpRequestHelper.getXZSCardInfo(columnId, date, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(response);
                // A null parse, a non-zero errcode or no result object all count as failure.
                // getIntValue gives 0 for a missing errcode, so for that case only the result
                // check applies.
                if (json == null || json.getIntValue("errcode") != 0 || json.getJSONObject("result") == null) {
                    ToastUtil.showMessage("系统错误 暂时无法领取");
                    return null;
                }
                // The button has no listener, so tapping it only closes the dialog.
                new AlertDialog.Builder(context).setMessage(json.getJSONObject("result").getString("title"))
                        .setPositiveButton("收下", null).show();
                return null;
            }
        });
    }
}
