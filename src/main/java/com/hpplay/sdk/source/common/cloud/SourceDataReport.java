/*
 * A lazily created singleton holds the application context and the session id. Reports carry a hid
 * only after initDataReport has run. Each on* method passes an event name and name-value pairs to
 * send, which builds the query URL and hands it to AsyncManager with no listener, so answers and
 * failures are never seen.
 */
package com.hpplay.sdk.source.common.cloud;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.hpplay.common.asyncmanager.AsyncHttpParameter;
import com.hpplay.common.asyncmanager.AsyncManager;
import com.hpplay.common.utils.LeLog;
import com.hpplay.common.utils.LeboUtil;
import com.hpplay.sdk.source.common.store.Session;

import java.util.UUID;

/**
 * Usage reports (connect, push, mirror) to the report server, as GET requests with the values in
 * the query. Nothing is sent while auth has not given a report root. The session id ties the
 * reports of one login together and is also the id every player sends.
 */
public class SourceDataReport {
    private static final String TAG = "SourceDataReport";
    private static SourceDataReport instance;
    private Context context;
    private String sessionId;

    public static synchronized SourceDataReport getInstance() {
        // synchronized so that two threads calling at the same time cannot create two instances.
        if (instance == null) {
            instance = new SourceDataReport();
        }
        return instance;
    }

    public static void initDataReport(Context context) {
        // A later call replaces the context; reports sent before the first call have no hid
        // parameter.
        getInstance().context = context.getApplicationContext();
    }

    public synchronized String getSessionId(Context context) {
        if (sessionId == null) {
            // A random UUID, kept until logout clears it.
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    /**
     * Ends the session: the next getSessionId makes a new one.
     */
    public synchronized void logout() {
        sessionId = null;
    }

    public void onConnect(int protocol, long costMs, int result, String protocolType) {
        // Example: onConnect(1, 250, 0, null) sends
        // root/report?ev=connect&appid=…&hid=…&p=1&cost=250&r=0, leaving pt out because it is
        // null.
        send("connect", "p", protocol, "cost", costMs, "r", result, "pt", protocolType);
    }

    public void onPushSend(String sid, int linkType, int result, String error, String extra) {
        send("push", "sid", sid, "lt", linkType, "r", result, "e", error, "x", extra);
    }

    public void onPushStart(String sid, int serviceType, int mediaType) {
        send("pushstart", "sid", sid, "st", serviceType, "mt", mediaType);
    }

    public void onMirrorSend(String sid, int linkType, int result, String error, String extra) {
        send("mirror", "sid", sid, "lt", linkType, "r", result, "e", error, "x", extra);
    }

    public void onMirrorStart(String sid, int linkType) {
        send("mirrorstart", "sid", sid, "lt", linkType);
    }

    private void send(String event, Object... pairs) {
        String root = CloudAPI.sReportRoot;
        if (TextUtils.isEmpty(root)) {
            return;
        }
        Uri.Builder builder = Uri.parse(root + "/report").buildUpon().appendQueryParameter("ev", event)
                .appendQueryParameter("appid", Session.getInstance().appKey);
        if (context != null) {
            builder.appendQueryParameter("hid", LeboUtil.getSourceHID(context));
        }
        // Pairs are read as name then value; a trailing name without a value is skipped, and so is
        // any pair whose value is null.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                // String.valueOf turns numbers into decimal text; Uri.Builder percent-encodes both
                // names and values.
                builder.appendQueryParameter(String.valueOf(pairs[i]), String.valueOf(pairs[i + 1]));
            }
        }
        LeLog.d(TAG, "report " + event);
        AsyncManager.getInstance().exeHttpTask(new AsyncHttpParameter(builder.build().toString(), null), null);
    }
}
