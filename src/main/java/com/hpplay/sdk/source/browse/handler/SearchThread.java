/*
 * Runs the reachability checks on its own thread, one receiver after another, each check up to two
 * blocking TCP connects of up to 3 s each. The list is copied at construction, so later changes by
 * the caller do not affect it. release sets a flag that is checked between receivers, before the
 * post and again when the post runs, so a released search never calls the listener.
 */
package com.hpplay.sdk.source.browse.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.browse.api.IAPICallbackListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.browse.data.BrowserInfo;
import com.hpplay.sdk.source.common.utils.HapplayUtils;
import com.hpplay.sdk.source.common.utils.KeepAliveUtitls;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks which receivers of a list can be reached on the LAN now (a TCP connect to the Lelink
 * "remote" port, or to the DLNA description's host and port) and reports those, once, as
 * onResult(1, List<LelinkServiceInfo>) on the main thread.
 */
public class SearchThread extends Thread {
    private static final String TAG = "SearchThread";
    private final IAPICallbackListener listener;
    private final List<LelinkServiceInfo> infos;
    /**
     * volatile because the search thread writes them and the caller or the main thread read them.
     */
    private volatile boolean finished;
    private volatile boolean released;

    public SearchThread(Context context, IAPICallbackListener listener, List<LelinkServiceInfo> infos) {
        super("SearchThread");
        this.listener = listener;
        this.infos = new ArrayList<>(infos);
    }

    @Override
    public void run() {
        final List<LelinkServiceInfo> online = new ArrayList<>();
        for (LelinkServiceInfo info : infos) {
            if (released) {
                break;
            }
            if (reachable(info)) {
                online.add(info);
            }
        }
        // Set even when release broke the loop, so isFinished says only that the loop has ended,
        // not that a result was delivered.
        finished = true;
        if (!released) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the main thread because release may come between the post
                    // and its run.
                    if (!released) {
                        listener.onResult(1, online);
                    }
                }
            });
        }
    }

    private boolean reachable(LelinkServiceInfo info) {
        try {
            BrowserInfo lelink = info.getBrowserInfos().get(BrowserInfo.TYPE_LELINK);
            // The TYPE_LELINK port is tried first; the DLNA location is tried only when that entry
            // or its "remote" value is missing or the connect fails. A non-numeric "remote" makes
            // Integer.valueOf throw, and the catch turns that into unreachable.
            if (lelink != null && lelink.getExtras().get("remote") != null
                    && KeepAliveUtitls.tcpCheckTvState(info.getName(), lelink.getIp(), Integer.valueOf(lelink.getExtras().get("remote")))) {
                return true;
            }
            BrowserInfo dlna = info.getBrowserInfos().get(BrowserInfo.TYPE_DLNA);
            String location = dlna == null ? null : dlna.getExtras().get("dlna_location");
            // For a bad location getHost gives null and getPort -1; tcpCheckTvState then fails to
            // build the address and returns false.
            return location != null && KeepAliveUtitls.tcpCheckTvState(info.getName(),
                    HapplayUtils.getHost(location), HapplayUtils.getPort(location));
        } catch (Exception e) {
            LeLog.w(TAG, e);
            return false;
        }
    }

    public boolean isFinished() {
        return finished;
    }

    public void release() {
        released = true;
        // Interrupting does not break a blocking socket connect, so the current check may run to
        // its timeout before the flag is seen.
        interrupt();
    }
}
