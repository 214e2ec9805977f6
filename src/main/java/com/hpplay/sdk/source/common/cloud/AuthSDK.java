/*
 * init stores the credentials in static fields and sends the request through AsyncManager. The
 * answer goes through applyAnswer, which updates CloudAPI's roots, and then to every listener
 * added so far. updateIMRootUrl reuses those static credentials without telling listeners, and
 * does nothing until some instance has called init. A listener added after an answer has been
 * delivered hears nothing for that request.
 */
package com.hpplay.sdk.source.common.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.hpplay.common.asyncmanager.AsyncHttpParameter;
import com.hpplay.common.asyncmanager.AsyncHttpRequestListener;
import com.hpplay.common.asyncmanager.AsyncManager;
import com.hpplay.common.utils.EncryptUtil;
import com.hpplay.common.utils.LeLog;
import com.hpplay.common.utils.LeboUtil;
import com.hpplay.sdk.source.browse.api.AuthListener;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Checks the app's key and secret with the auth server and takes the other servers' addresses
 * from its answer. The request is a POST to CloudAPI.sAuthRoot + "/auth" with the JSON
 * {"appid", "token" = md5(appid + secret + hid), "version", "hid"}; the secret itself is never
 * sent. The answer {"status":200,"data":{"glsb","imserver","report"}} is a success; anything else,
 * or no answer, a failure. The listeners hear the result on the main thread, after init returns.
 */
public class AuthSDK {
    private static final String TAG = "AuthSDK";
    private static String lastAppKey;
    private static String lastAppSecret;
    private static String lastAppVersion;
    /**
     * Holds an application context, so keeping it in a static field does not keep an activity
     * alive.
     */
    private static Context lastContext;
    private final Context context;
    /**
     * Copy-on-write, so adding a listener while an answer is being delivered neither throws nor
     * changes that delivery's iteration.
     */
    private final List<AuthListener> listeners = new CopyOnWriteArrayList<>();

    public AuthSDK(Context context) {
        this.context = context.getApplicationContext();
    }

    public void addAuthListener(AuthListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Every call sends a new request and overwrites the static credentials, so updateIMRootUrl
     * uses the values from the last init.
     */
    public void init(String appKey, String appSecret, String appVersion) {
        lastAppKey = appKey;
        lastAppSecret = appSecret;
        lastAppVersion = appVersion;
        lastContext = context;
        request(context, appKey, appSecret, appVersion, new AsyncHttpRequestListener() {
            @Override
            public void onRequestResult(AsyncHttpParameter parameter) {
                // An answer that is empty, unreadable or not status 200 gives false here and
                // onAuthFailed to every listener.
                boolean success = applyAnswer(parameter.out.result);
                LeLog.i(TAG, "auth " + (success ? "success" : "failed"));
                for (AuthListener listener : listeners) {
                    if (success) {
                        listener.onAuthSuccess();
                    } else {
                        listener.onAuthFailed();
                    }
                }
            }
        });
    }

    /**
     * Asks the auth server again with the last credentials, to refresh the servers' addresses.
     */
    public static void updateIMRootUrl() {
        if (lastContext == null) {
            return;
        }
        // Only the roots are refreshed; listeners are not told of the result.
        request(lastContext, lastAppKey, lastAppSecret, lastAppVersion, new AsyncHttpRequestListener() {
            @Override
            public void onRequestResult(AsyncHttpParameter parameter) {
                applyAnswer(parameter.out.result);
            }
        });
    }

    private static void request(Context context, String appKey, String appSecret, String appVersion,
                                AsyncHttpRequestListener listener) {
        String hid = LeboUtil.getSourceHID(context);
        JSONObject body = new JSONObject();
        try {
            body.put("appid", appKey);
            // The three strings are joined with no separator before hashing; a null appSecret
            // becomes the text "null" in the joined string.
            body.put("token", EncryptUtil.md5EncryData(appKey + appSecret + hid));
            body.put("version", appVersion);
            body.put("hid", hid);
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        AsyncHttpParameter parameter = new AsyncHttpParameter(CloudAPI.sAuthRoot + "/auth", body.toString());
        parameter.in.requestMethod = AsyncHttpParameter.METHOD_POST;
        parameter.in.tryCount = 2;
        AsyncManager.getInstance().exeHttpTask(parameter, listener);
    }

    private static boolean applyAnswer(String result) {
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        try {
            JSONObject answer = new JSONObject(result);
            if (answer.optInt("status") != 200) {
                return false;
            }
            JSONObject data = answer.optJSONObject("data");
            if (data != null) {
                // optString with the current value as fallback keeps a root when the answer leaves
                // it out; for example, an answer without "report" leaves CloudAPI.sReportRoot as
                // it was.
                CloudAPI.sGLSBRoot = data.optString("glsb", CloudAPI.sGLSBRoot);
                CloudAPI.sImServer = data.optString("imserver", CloudAPI.sImServer);
                CloudAPI.sReportRoot = data.optString("report", CloudAPI.sReportRoot);
            }
            // A 200 answer with no data object still counts as success, and the roots stay
            // unchanged.
            return true;
        } catch (Exception e) {
            LeLog.w(TAG, e);
            return false;
        }
    }
}
