/*
 * Implements both listener interfaces in one object and turns each callback into a short text
 * entry, appended in call order. A test can hand the same instance in as player and connect
 * listener, then assert on an exact string with has. The service info passed to the connect
 * callbacks is not recorded.
 */
package com.hpplay.sdk.source;

import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Records player and connect callbacks as text, e.g. "start", "error 210010/210012",
 * "position 120/30", "connect 1", "disconnect -400/-401".
 */
public class RecordingListener implements ILelinkPlayerListener, IConnectListener {
    /**
     * Copy-on-write because callbacks may arrive on other threads while the test reads.
     */
    public final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Exact match only, so "error 1" does not match a recorded "error 1/2".
     */
    public boolean has(String event) {
        return events.contains(event);
    }

    @Override
    public void onStart() {
        events.add("start");
    }

    @Override
    public void onPause() {
        events.add("pause");
    }

    @Override
    public void onStop() {
        events.add("stop");
    }

    @Override
    public void onCompletion() {
        events.add("completion");
    }

    @Override
    public void onError(int what, int extra) {
        events.add("error " + what + "/" + extra);
    }

    @Override
    public void onPositionUpdate(long duration, long position) {
        // Duration comes before position: duration 120 and position 30 give "position 120/30".
        events.add("position " + duration + "/" + position);
    }

    @Override
    public void onConnect(LelinkServiceInfo serviceInfo, int type) {
        events.add("connect " + type);
    }

    @Override
    public void onDisconnect(LelinkServiceInfo serviceInfo, int what, int extra) {
        events.add("disconnect " + what + "/" + extra);
    }
}
