/*
 * Runs one discovery adapter on a caller-supplied Looper, driven by messages. MSG_CREATE_ADAPTER
 * builds a Lelink, DLNA or IM adapter from the session type, MSG_BROWSE starts it, and
 * MSG_SERVICE_INFO hands it alive reports. Adapter results come back through a
 * WeakSessionListener, which records added services in browseList and forwards them to the current
 * BrowseCallback. stopSession and destroySession clear that callback and then queue a teardown
 * message. Both teardown paths end by quitting the looper, so a session cannot be reused.
 */
package com.hpplay.sdk.source.browse.impl;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.browse.data.BrowserInfo;
import com.hpplay.sdk.source.browse.adapter.BrowserAdapter;
import com.hpplay.sdk.source.browse.adapter.DLNABrowserAdapter;
import com.hpplay.sdk.source.browse.adapter.IMBrowserAdapter;
import com.hpplay.sdk.source.browse.adapter.LelinkBrowserAdapter;
import com.hpplay.sdk.source.browse.callback.BrowseCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BrowserSession extends Handler {
    public static final int TYPE_LELINK = 1;
    public static final int TYPE_DLNA = 3;
    public static final int TYPE_IM = 4;
    public static final int MSG_CREATE_ADAPTER = 0;
    public static final int MSG_BROWSE = 1;
    public static final int MSG_SERVICE_INFO = 2;
    public static final int ERROR_BROWSE = -2500;
    public static final String LELINK_SESSION_TAG = "LelinkBrowserSession";
    public static final String DLNA_SESSION_TAG = "DLNABrowserSession";
    public static final String IM_SESSION_TAG = "IMBrowserSession";
    private static final String TAG = "BrowserSession";
    private static final int DLNA_TYPE_VALUE = 3;
    private static final int IM_TYPE_VALUE = 4;
    private Context context;
    /**
     * Created lazily on the looper thread and set back to null by either teardown path. Every use
     * checks for null, so browse or alive messages that arrive before creation or after teardown
     * do nothing.
     */
    private BrowserAdapter adapter;
    /**
     * Filled only by serviceAdded, which appends each report as it comes, with no duplicate check
     * and no removal.
     */
    private List<BrowserInfo> browseList;
    private WeakSessionListener adapterListener;
    private int sessionType;

    BrowserSession(Context context, Looper looper, int type) {
        super(looper);
        this.context = context;
        sessionType = type;
        browseList = new ArrayList<>();
        adapterListener = new WeakSessionListener(this);
    }

    protected int getSessionType() {
        return sessionType;
    }

    private void startAdapter() {
        if (adapter != null) {
            adapter.startBrowse();
        }
    }

    public void dispatchAlive(BrowserInfo info) {
        LeLog.d(TAG, "alive adapter:" + (adapter == null) + " info type:" + info.getType());
        if (adapter == null) {
            return;
        }
        adapter.handleAlive(info);
    }

    protected void setCallback(BrowseCallback callback) {
        if (adapterListener != null) {
            adapterListener.setListener(callback);
        }
    }

    /**
     * Clearing the callback first stops anything the adapter reports while stopping from reaching
     * the caller. Message 4 then runs releaseSession on the looper thread, after messages already
     * queued.
     */
    protected void stopSession() {
        if (adapter != null) {
            adapter.stopBrowse();
        }
        setCallback(null);
        sendEmptyMessage(4);
    }

    protected void releaseSession() {
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        // Drops any still-queued messages for this handler, such as a pending browse, before the
        // looper quits. quitSafely exists only from API 18, so older releases fall back to quit.
        removeCallbacksAndMessages(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            getLooper().quitSafely();
        } else {
            getLooper().quit();
        }
    }

    /**
     * Unlike stopSession, this path prepares the adapter for destruction and queues message 3,
     * whose quitLooper calls destroy rather than release.
     */
    protected void destroySession() {
        if (adapter != null) {
            adapter.prepareDestroy();
        }
        setCallback(null);
        sendEmptyMessage(3);
    }

    private void quitLooper() {
        if (adapter != null) {
            adapter.destroy();
            adapter = null;
        }
        removeCallbacksAndMessages(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            getLooper().quitSafely();
        } else {
            getLooper().quit();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_CREATE_ADAPTER:
                // A repeated create message keeps the existing adapter. Any type other than
                // TYPE_LELINK (1) or 3 gets the IM adapter, so TYPE_IM (4) and unknown values are
                // treated alike.
                if (adapter == null) {
                    if (TYPE_LELINK == sessionType) {
                        adapter = new LelinkBrowserAdapter(context);
                    } else if (DLNA_TYPE_VALUE == sessionType) {
                        adapter = new DLNABrowserAdapter(context);
                    } else {
                        adapter = new IMBrowserAdapter(context);
                    }
                    adapter.setBrowseCallback(adapterListener);
                }
                break;
            case MSG_BROWSE:
                startAdapter();
                break;
            case MSG_SERVICE_INFO:
                dispatchAlive((BrowserInfo) msg.obj);
                break;
            case 3:
                quitLooper();
                break;
            case 4:
                releaseSession();
                break;
            default:
                break;
        }
    }

    /**
     * Holds the session only weakly, so the adapter's reference to this listener does not keep a
     * finished session reachable.
     */
    private static class WeakSessionListener implements BrowseCallback {
        private WeakReference<BrowserSession> sessionRef;
        private BrowseCallback listener;

        WeakSessionListener(BrowserSession session) {
            sessionRef = new WeakReference<>(session);
        }

        private void setListener(BrowseCallback callback) {
            listener = callback;
        }

        @Override
        public void serviceAdded(BrowserInfo serviceInfo) {
            if (sessionRef == null) {
                return;
            }
            // If the session has been collected, the service is neither recorded nor forwarded.
            // serviceAlive below forwards regardless of the session.
            BrowserSession session = sessionRef.get();
            if (session == null) {
                return;
            }
            List<BrowserInfo> infoList = session.browseList;
            if (infoList != null) {
                infoList.add(serviceInfo);
            }
            if (listener != null) {
                listener.serviceAdded(serviceInfo);
            }
        }

        @Override
        public void serviceRemoved(BrowserInfo serviceInfo) {

        }

        @Override
        public void serviceAlive(BrowserInfo serviceInfo) {
            if (listener != null) {
                listener.serviceAlive(serviceInfo);
            }
        }
    }
}
