/*
 * A worker thread owns one UDP socket per search: it resends the request at most once a second,
 * listens in 200 ms slices, parses each reply into a DuerDevice and drops repeats by device id.
 * The running flag is the only state shared with callers; stopDiscovery clears it and the loop
 * notices within one receive timeout. Every listener callback runs on the worker thread, not on
 * the caller's.
 */
package com.baidu.duer.smartmate.duerlink.discovery;

import android.content.Context;

import com.baidu.duer.libcore.util.ConsoleLogger;
import com.baidu.duer.smartmate.duerlink.bean.DuerlinkError;
import com.baidu.duer.smartmate.out.DuerDevice;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds speakers on the LAN. Every second a discovery request goes to the speakers' multicast
 * group; each speaker answers the sender with one JSON datagram
 * {"deviceId":…,"clientId":…,"appProtocolVersion":2,"port":…}, where port is its message port.
 */
public class DuerlinkLanDiscoveryManager {

    /**
     * Sent as UTF-8 in every request datagram.
     */
    static final String DISCOVERY_REQUEST = "{\"type\":\"duerlink-discovery\"}";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int RESEND_INTERVAL_MILLIS = 1000;

    /**
     * Static, so setDiscoveryAddress changes the target for every manager; the host is resolved
     * once when a search starts, while the port is read on every send.
     */
    private static String discoveryHost = "239.255.255.250";
    private static int discoveryPort = 50010;

    private Context context;
    private DuerlinkLanDiscoveryMode mode = DuerlinkLanDiscoveryMode.MULTICAST;
    private volatile boolean running = false;

    public DuerlinkLanDiscoveryManager(Context context) {
        this.context = context;
    }

    /**
     * Where discovery requests go; the multicast group by default.
     */
    public static void setDiscoveryAddress(String host, int port) {
        discoveryHost = host;
        discoveryPort = port;
    }

    public void setDiscoveryMode(DuerlinkLanDiscoveryMode mode) {
        this.mode = mode;
    }

    /**
     * Searches for timeoutMillis on its own thread; each new speaker is reported as it answers,
     * and the whole list once the search ends, by timeout or by stopDiscovery().
     */
    public void startDiscovery(final int timeoutMillis, final IDuerlinkLanDiscoveryListener listener) {
        // Set on the calling thread before the worker starts, so a stopDiscovery right after
        // startDiscovery returns still ends the search, with an empty list if nothing answered.
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<DuerDevice> found = new ArrayList<DuerDevice>();
                MulticastSocket socket = null;
                try {
                    socket = new MulticastSocket();
                    // A 200 ms limit keeps receive from blocking far past a stop request or the
                    // deadline; one resend interval is polled about five times.
                    socket.setSoTimeout(200);
                    byte[] request = DISCOVERY_REQUEST.getBytes(UTF8);
                    InetAddress target = InetAddress.getByName(discoveryHost);
                    byte[] buf = new byte[1024];
                    long start = System.currentTimeMillis();
                    long lastSent = 0;
                    // With timeoutMillis of 0 or less the loop never runs and onDiscoveryComplete
                    // gets an empty list.
                    while (running && System.currentTimeMillis() - start < timeoutMillis) {
                        // lastSent starts at 0, so the first pass always sends; a 3000 ms search
                        // sends about three requests.
                        if (System.currentTimeMillis() - lastSent >= RESEND_INTERVAL_MILLIS) {
                            socket.send(new DatagramPacket(request, request.length, target, discoveryPort));
                            lastSent = System.currentTimeMillis();
                        }
                        DatagramPacket reply = new DatagramPacket(buf, buf.length);
                        try {
                            // The buffer is reused for every reply; a datagram longer than 1024
                            // bytes is cut off, fails to parse and is dropped.
                            socket.receive(reply);
                        } catch (SocketTimeoutException e) {
                            // A quiet slice loops back to check the flag, the deadline and the
                            // resend timer.
                            continue;
                        }
                        DuerDevice device = parse(reply);
                        // The first reply per deviceId wins; answers from the same speaker to
                        // later requests are ignored, even if its address changed.
                        if (device != null && !contains(found, device.getDeviceId())) {
                            found.add(device);
                            listener.onDiscovery(device);
                        }
                    }
                } catch (IOException e) {
                    ConsoleLogger.printException(DuerlinkLanDiscoveryManager.class, "discovery", e);
                    running = false;
                    listener.onDiscoveryFail(DuerlinkError.NETWORK_NOT_AVAILABLE);
                    return;
                } finally {
                    if (socket != null) {
                        socket.close();
                    }
                }
                // Reached on timeout or after stopDiscovery, when the loop exits normally.
                running = false;
                listener.onDiscoveryComplete(found);
            }
        }).start();
    }

    public void stopDiscovery() {
        running = false;
    }

    private static DuerDevice parse(DatagramPacket packet) {
        try {
            String text = new String(packet.getData(), packet.getOffset(), packet.getLength(), UTF8);
            JsonObject json = new JsonParser().parse(text).getAsJsonObject();
            // deviceId, appProtocolVersion and port are required: a missing one throws, and the
            // reply is logged and dropped. clientId is optional and becomes null when absent.
            DuerDevice device = new DuerDevice(json.get("deviceId").getAsString(),
                    json.has("clientId") ? json.get("clientId").getAsString() : null);
            device.setAppProtocolVersion(json.get("appProtocolVersion").getAsByte());
            // The address comes from the datagram's sender, not from the JSON, paired with the
            // port the speaker announced.
            device.setAddress(packet.getAddress().getHostAddress(), json.get("port").getAsInt());
            return device;
        } catch (Exception e) {
            ConsoleLogger.printException(DuerlinkLanDiscoveryManager.class, "bad discovery reply", e);
            return null;
        }
    }

    private static boolean contains(List<DuerDevice> devices, String deviceId) {
        for (DuerDevice device : devices) {
            // Compares by deviceId only; parse never returns a device with a null id, because a
            // missing or null deviceId throws first.
            if (device.getDeviceId().equals(deviceId)) {
                return true;
            }
        }
        return false;
    }
}
