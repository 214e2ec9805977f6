/*
 * Runs at most one search thread at a time, marked by searchThread. startBrowse starts a thread
 * only while not running; stopBrowse clears running and closes the socket, so a blocked receive
 * fails and the loop ends without being joined. If a browse is restarted before the old thread
 * ends, the old thread sees it is no longer searchThread, stops, and leaves running alone for the
 * new one.
 */
package com.hpplay.sdk.source.browse.adapter;

import android.content.Context;

import com.hpplay.common.utils.LeLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.HashSet;
import java.util.Set;

/**
 * A way of finding receivers by a UDP search, on a thread of its own: every 5 s the probe goes to
 * the search address, and each answer is handed to {@link #onReply} until the browse stops.
 */
abstract class UdpSearchBrowserAdapter extends BrowserAdapter {
    private final String tag;
    private volatile boolean running;
    /**
     * Holds the current run's socket so stopBrowse can close it from another thread.
     */
    private DatagramSocket socket;
    /**
     * Marks the current run; a loop keeps going only while this still points to its own thread.
     */
    private volatile Thread searchThread;

    UdpSearchBrowserAdapter(Context context, String tag) {
        super(context);
        this.tag = tag;
    }

    protected abstract String searchHost();

    protected abstract int searchPort();

    protected abstract byte[] probe() throws Exception;

    /** One answer; found holds the keys of what this browse has reported already. */
    protected abstract void onReply(DatagramPacket packet, Set<String> found) throws Exception;

    protected boolean isRunning() {
        return running;
    }

    @Override
    public void startBrowse() {
        // A second start while running does nothing, so repeated calls never start a second
        // thread.
        if (running) {
            return;
        }
        running = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                search();
            }
        }, tag);
        searchThread = thread;
        thread.start();
    }

    private void search() {
        Set<String> found = new HashSet<>();
        Thread self = Thread.currentThread();
        DatagramSocket socket = null;
        try {
            // Each run uses its own socket on a random local port, and replies come back to that
            // port.
            socket = new DatagramSocket();
            this.socket = socket;
            // Needed so the probe may go to a broadcast address such as LelinkBrowserAdapter's.
            socket.setBroadcast(true);
            // A 1 s timeout wakes the loop to check running and whether the 5 s resend is due.
            socket.setSoTimeout(1000);
            byte[] probe = probe();
            long lastSent = 0;
            byte[] buffer = new byte[2048];
            while (running && searchThread == self) {
                // lastSent starts at 0, so the first probe goes out at once; after that, a probe
                // sent at t is followed by the next one at the first pass after t + 5000 ms, which
                // comes within about 1 s because of the receive timeout.
                if (System.currentTimeMillis() - lastSent > 5000) {
                    // The host is resolved at each send, so a changed static search host is used
                    // from the next probe.
                    socket.send(new DatagramPacket(probe, probe.length, InetAddress.getByName(searchHost()), searchPort()));
                    lastSent = System.currentTimeMillis();
                }
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                try {
                    // A reply that cannot be handled is logged and skipped; the search continues.
                    onReply(packet, found);
                } catch (Exception e) {
                    LeLog.w(tag, e);
                }
            }
        } catch (Exception e) {
            // Once stopBrowse has closed the socket, the resulting exception is expected, so it is
            // not logged.
            if (running) {
                LeLog.w(tag, e);
            }
        } finally {
            // Only the current run clears running, so an old thread ending after a restart cannot
            // stop the new search.
            if (searchThread == self) {
                running = false;
            }
            if (socket != null) {
                socket.close();
            }
        }
    }

    @Override
    public void stopBrowse() {
        // Returns without waiting; the thread ends at its next check of running, or at once when
        // the closed socket makes receive throw.
        running = false;
        if (socket != null) {
            socket.close();
        }
    }
}
