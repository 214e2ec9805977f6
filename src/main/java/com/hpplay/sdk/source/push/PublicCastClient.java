/*
 * Holds one process-wide client, set up by init and then used in order: sendConnectRequest picks
 * the receiver and posts the connect request, push and sendCommand post to that same receiver, and
 * stop or release forget it. Two pieces of state tie the methods together. targetUid is written by
 * sendConnectRequest and read by every later post. imClient is replaced by connectImServer and
 * checked by onImEvent, so only the current socket's events reach the listeners.
 */
package com.hpplay.sdk.source.push;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.hpplay.common.asyncmanager.AsyncHttpRequestListener;
import com.hpplay.common.asyncmanager.AsyncThread;
import com.hpplay.common.utils.DeviceUtil;
import com.hpplay.common.utils.LeLog;
import com.hpplay.common.utils.LeboUtil;
import com.hpplay.sdk.source.common.cloud.CloudAPI;
import com.hpplay.sdk.source.common.cloud.SourceDataReport;
import com.hpplay.sdk.source.message.BlockingSocketClient;
import com.hpplay.sdk.source.message.MessageListener;

import org.json.JSONObject;

/**
 * Casting through the cloud. Requests (connect, push, commands) are JSON POSTs to the relay's
 * HTTP server; the receiver's answers and states come back over the IM server's socket as
 * events. The IM server is "host:port" from the "ImServer" preference ("<millis>@host:port"),
 * else CloudAPI.sImServer; a change of that preference reconnects. Its parts
 * ImServerPreferenceListener (preference listener), PublicCastMessageListener (own message
 * handling) and HttpPostTask (the POST) are separate files, so this class declares no anonymous or
 * inner classes.
 */
public class PublicCastClient {
    private static final String TAG = "PublicCastClient";
    private static PublicCastClient instance;
    private final Context context;
    // Held here because SharedPreferences keeps its listeners only weakly.
    private final ImServerPreferenceListener preferenceListener;
    /**
     * Always gets each event before the app's listener, so the base handling and the ad handling
     * run whether or not the app has set a listener.
     */
    private final MessageListener ownListener;
    private MessageListener messageListener;
    private ImSocketClient imClient;
    /**
     * IM id of the current receiver; it is null before the first connect request and after stop.
     */
    private String targetUid;

    private PublicCastClient(Context context) {
        this.context = context;
        preferenceListener = new ImServerPreferenceListener(this);
        ownListener = new PublicCastMessageListener(this);
        PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    /**
     * The first call also connects the IM server when its address is known.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new PublicCastClient(context.getApplicationContext());
            instance.connectImServer();
        }
    }

    public static synchronized PublicCastClient getInstance() {
        return instance;
    }

    /**
     * One listener at a time; the last one set hears the IM events.
     */
    public void setMessageListener(MessageListener listener) {
        messageListener = listener;
    }

    /**
     * Asks the relay to connect the receiver with IM id u; it becomes the target of push and
     * sendCommand.
     */
    public void sendConnectRequest(String url, String deviceName, String extra, String u, String requestId,
                                   AsyncHttpRequestListener listener) {
        targetUid = u;
        post(url, listener, "u", u, "name", deviceName, "ext", extra, "rid", requestId,
                "sid", SourceDataReport.getInstance().getSessionId(context), "hid", LeboUtil.getSourceHID(context));
    }

    public void push(String url, String mediaUrl, String sid, AsyncHttpRequestListener listener) {
        // If no connect request was made, or stop has run, targetUid is null and the body has no
        // "u" key, because org.json drops a key that is put with a null value.
        post(url, listener, "u", targetUid, "url", mediaUrl, "sid", sid, "hid", LeboUtil.getSourceHID(context));
    }

    /**
     * cmd: 1 resume, 2 pause, 3 stop, 4 seek (value = position), 6 volume up, 7 volume down.
     */
    public void sendCommand(String url, int cmd, int value, String sid, AsyncHttpRequestListener listener) {
        post(url, listener, "u", targetUid, "cmd", cmd, "value", value, "sid", sid);
    }

    /**
     * Forgets the target receiver.
     */
    public void stop() {
        targetUid = null;
    }

    public void release() {
        stop();
        // Neither step posts anything to the relay. After stopImClient, imClient is null, so
        // onImEvent drops any event still queued from the old socket.
        stopImClient();
    }

    void connectImServer() {
        String server = PreferenceManager.getDefaultSharedPreferences(context).getString("ImServer", null);
        // A preference of "123@imhost:9000" becomes "imhost:9000". A value without '@' is ignored,
        // and the address comes from CloudAPI.sImServer instead.
        if (!TextUtils.isEmpty(server) && server.contains("@")) {
            server = server.substring(server.indexOf('@') + 1);
        } else {
            server = CloudAPI.sImServer;
        }
        // With no address, or no ':', any running client is left untouched and nothing new
        // connects.
        if (TextUtils.isEmpty(server) || !server.contains(":")) {
            LeLog.d(TAG, "no IM server");
            return;
        }
        // lastIndexOf takes the port after the last colon: "imhost:9000" gives host "imhost" and
        // port 9000.
        int colon = server.lastIndexOf(':');
        int port;
        try {
            // A port that is not a number, such as "imhost:x", is only logged, and the old client,
            // if any, keeps running.
            port = Integer.parseInt(server.substring(colon + 1).trim());
        } catch (NumberFormatException e) {
            LeLog.w(TAG, e);
            return;
        }
        // The old socket is stopped before the new one exists, so at most one client is live and
        // its events are the only ones onImEvent accepts.
        stopImClient();
        imClient = new ImSocketClient(server.substring(0, colon), port,
                SourceDataReport.getInstance().getSessionId(context), LeboUtil.getSourceHID(context),
                DeviceUtil.getBluetoothName(), this);
        new AsyncThread(imClient).start();
    }

    private void stopImClient() {
        if (imClient != null) {
            imClient.stop();
            imClient = null;
        }
    }

    /**
     * On the main thread. The client's reconnect signal opens a new connection; events of a
     * replaced client are dropped.
     */
    void onImEvent(ImSocketClient client, long event, String msg) {
        if (client != imClient) {
            return;
        }
        // The reconnect signal builds a fresh client, which stops this one, and neither listener
        // sees the signal.
        if (event == BlockingSocketClient.reconnectDelay && "reConnect".equals(msg)) {
            connectImServer();
            return;
        }
        ownListener.onMsg(event, msg);
        if (messageListener != null) {
            messageListener.onMsg(event, msg);
        }
    }

    private void post(String url, AsyncHttpRequestListener listener, Object... pairs) {
        JSONObject body = new JSONObject();
        try {
            // Arguments are key, value pairs. A trailing key without a value is skipped because i
            // + 1 must stay in range: with five arguments, pairs 0-1 and 2-3 are put and index 4
            // is dropped.
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                body.put(String.valueOf(pairs[i]), pairs[i + 1]);
            }
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        new HttpPostTask(this, listener).execute(url, body.toString());
    }
}
