/*
 * handleMessage runs on the thread that owns the given looper. For MSG_REPORT it posts a JSON body
 * with the app key, the source hid, the session uid and the saved receivers to the report root's
 * /relation path. It then calls the report callback whether or not the request worked. start
 * queues the message only once auth has filled in CloudAPI.sReportRoot.
 */
package com.hpplay.sdk.source.browse.impl;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.hpplay.common.asyncmanager.AsyncHttpParameter;
import com.hpplay.common.asyncmanager.HttpRequest;
import com.hpplay.common.utils.LeLog;
import com.hpplay.common.utils.LeboUtil;
import com.hpplay.sdk.source.common.cloud.CloudAPI;
import com.hpplay.sdk.source.common.store.Session;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the cloud which receivers this phone knows (the pool's saved list) once auth has
 * succeeded, on its own looper, then tells the report callback that it is done.
 */
class LelinkRelationHandler extends Handler {
    private static final String TAG = "LelinkRelationHandler";
    private static final int MSG_REPORT = 1;
    private final Context context;
    private ReportCallback reportCallback;

    interface ReportCallback {
        void onReport();
    }

    LelinkRelationHandler(Context context, Looper looper) {
        super(looper);
        this.context = context;
    }

    void setReportCallback(ReportCallback callback) {
        reportCallback = callback;
    }

    /**
     * Waits for the auth's cloud roots: a start before any root is known does nothing, and auth
     * success starts it again.
     */
    void start() {
        if (!TextUtils.isEmpty(CloudAPI.sReportRoot)) {
            // Each call queues another message, so starting twice sends the report twice.
            sendEmptyMessage(MSG_REPORT);
        }
    }

    void release() {
        // Clears queued reports before quitting. A report already running still finishes its
        // request and calls the callback only if release has not yet cleared it.
        removeCallbacksAndMessages(null);
        reportCallback = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Quits the looper passed to the constructor, so that looper stops for any other user
            // as well.
            getLooper().quitSafely();
        } else {
            getLooper().quit();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_REPORT) {
            return;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("appid", Session.getInstance().appKey);
            body.put("hid", LeboUtil.getSourceHID(context));
            body.put("uid", Session.getInstance().uid);
            String saved = PreferenceManager.getDefaultSharedPreferences(context).getString("key_local_service_config", null);
            // A missing or empty value sends an empty array; text that is not a JSON array throws,
            // and the catch skips the request but still calls the callback.
            body.put("receivers", TextUtils.isEmpty(saved) ? new JSONArray() : new JSONArray(saved));
            AsyncHttpParameter parameter = new AsyncHttpParameter(CloudAPI.sReportRoot + "/relation", body.toString());
            // Whatever doPost returns is ignored, so a failed report is neither seen nor retried
            // here.
            new HttpRequest(parameter.in, null).doPost();
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        // Copied to a local so that a release clearing the field between the check and the call
        // cannot cause a call on null.
        ReportCallback callback = reportCallback;
        if (callback != null) {
            callback.onReport();
        }
    }
}
