package com.hpplay.sdk.source.browse.adapter;

import android.content.Context;

import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.browse.data.BrowserInfo;
import com.hpplay.sdk.source.common.utils.KeepAliveUtitls;

import org.json.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Finds Lelink receivers on the LAN: a UDP probe to the search address, answered by each receiver
 * with a JSON object {"u","name", and its ports: "remote", "lelinkport" ...}. Each receiver is
 * reported once per browse as a type 1 info whose extras hold the ports. A known receiver is
 * reported alive when its "remote" port accepts a TCP connection.
 */
public class LelinkBrowserAdapter extends BrowserAdapter {
    private static final String TAG = "LelinkBrowserAdapter";
    public static String sSearchHost = "255.255.255.255";
    public static int sSearchPort = 52244;
    private static final String PROBE = "LELINK-SEARCH * 1.0\r\n\r\n";
    private volatile boolean running;
    private DatagramSocket socket;

    public LelinkBrowserAdapter(Context context) {
        super(context);
    }

    @Override
    public void startBrowse() {
        if (running) {
            return;
        }
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                search();
            }
        }, "LelinkSearch").start();
    }

    private void search() {
        Set<String> found = new HashSet<>();
        try {
            socket = new DatagramSocket();
            socket.setBroadcast(true);
            socket.setSoTimeout(1000);
            byte[] probe = PROBE.getBytes("UTF-8");
            long lastSent = 0;
            byte[] buffer = new byte[2048];
            while (running) {
                if (System.currentTimeMillis() - lastSent > 5000) {
                    socket.send(new DatagramPacket(probe, probe.length, InetAddress.getByName(sSearchHost), sSearchPort));
                    lastSent = System.currentTimeMillis();
                }
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                try {
                    JSONObject reply = new JSONObject(new String(packet.getData(), 0, packet.getLength(), "UTF-8"));
                    BrowserInfo info = new BrowserInfo(BrowserInfo.TYPE_LELINK);
                    info.setUid(reply.optString("u", null));
                    info.setName(reply.optString("name", null));
                    info.setIp(packet.getAddress().getHostAddress());
                    Iterator<String> keys = reply.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        info.getExtras().put(key, reply.optString(key));
                    }
                    if (found.add(info.getIp() + "/" + info.getUid()) && running) {
                        notifyAdded(info);
                    }
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
            }
        } catch (Exception e) {
            if (running) {
                LeLog.w(TAG, e);
            }
        } finally {
            running = false;
            if (socket != null) {
                socket.close();
            }
        }
    }

    @Override
    public void stopBrowse() {
        running = false;
        if (socket != null) {
            socket.close();
        }
    }

    @Override
    public void handleAlive(BrowserInfo info) {
        if (info == null || info.getType() != BrowserInfo.TYPE_LELINK) {
            return;
        }
        try {
            int port = Integer.valueOf(info.getExtras().get("remote"));
            if (KeepAliveUtitls.tcpCheckTvState(info.getName(), info.getIp(), port)) {
                notifyAlive(info);
            }
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
    }
}
