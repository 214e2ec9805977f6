/*
 * Adds the Lelink probe to the UDP search: each reply must be one JSON object, and every field of
 * it is copied into extras as a string, so ports are read later from there. handleAlive runs its
 * TCP check synchronously on the caller's thread.
 */
package com.hpplay.sdk.source.browse.adapter;

import android.content.Context;

import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.browse.data.BrowserInfo;
import com.hpplay.sdk.source.common.utils.KeepAliveUtitls;

import org.json.JSONObject;

import java.net.DatagramPacket;
import java.util.Iterator;
import java.util.Set;

/**
 * Finds Lelink receivers on the LAN: a UDP probe to the search address, answered by each receiver
 * with a JSON object {"u","name", and its ports: "remote", "lelinkport" ...}. Each receiver is
 * reported once per browse as a type 1 info whose extras hold the ports. A known receiver is
 * reported alive when its "remote" port accepts a TCP connection.
 */
public class LelinkBrowserAdapter extends UdpSearchBrowserAdapter {
    private static final String TAG = "LelinkBrowserAdapter";
    /**
     * The limited broadcast address, which the search socket can reach because it enables
     * broadcast.
     */
    public static String sSearchHost = "255.255.255.255";
    public static int sSearchPort = 52244;
    private static final String PROBE = "LELINK-SEARCH * 1.0\r\n\r\n";

    public LelinkBrowserAdapter(Context context) {
        super(context, TAG);
    }

    @Override
    protected String searchHost() {
        return sSearchHost;
    }

    @Override
    protected int searchPort() {
        return sSearchPort;
    }

    @Override
    protected byte[] probe() throws Exception {
        return PROBE.getBytes("UTF-8");
    }

    @Override
    protected void onReply(DatagramPacket packet, Set<String> found) throws Exception {
        // A reply that is not a JSON object throws here; the search loop logs it and keeps
        // listening.
        JSONObject reply = new JSONObject(new String(packet.getData(), 0, packet.getLength(), "UTF-8"));
        BrowserInfo info = new BrowserInfo(BrowserInfo.TYPE_LELINK);
        info.setUid(reply.optString("u", null));
        info.setName(reply.optString("name", null));
        info.setIp(packet.getAddress().getHostAddress());
        Iterator<String> keys = reply.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns every value into text, so a reply field "remote":5000 becomes the
            // extra "5000".
            info.getExtras().put(key, reply.optString(key));
        }
        // The key is IP plus uid, so two receivers on one host with different uids are both
        // reported; a reply with no "u" gives a key such as "ip/null".
        if (found.add(info.getIp() + "/" + info.getUid()) && isRunning()) {
            notifyAdded(info);
        }
    }

    @Override
    public void handleAlive(BrowserInfo info) {
        if (info == null || info.getType() != BrowserInfo.TYPE_LELINK) {
            return;
        }
        try {
            // A missing or non-numeric "remote" extra makes Integer.valueOf throw
            // NumberFormatException, which is caught below, so such an info is never reported
            // alive.
            int port = Integer.valueOf(info.getExtras().get("remote"));
            if (KeepAliveUtitls.tcpCheckTvState(info.getName(), info.getIp(), port)) {
                notifyAlive(info);
            }
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
    }
}
