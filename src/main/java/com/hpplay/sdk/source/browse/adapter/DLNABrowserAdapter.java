/*
 * Adds SSDP to the UDP search: probe builds an M-SEARCH for media renderers, and onReply takes the
 * LOCATION header, fetches that URL over HTTP on the search thread and builds the info from
 * friendlyName and UDN. The per-browse found set is keyed by the LOCATION URL, so a renderer that
 * answers every probe is fetched and reported only the first time.
 */
package com.hpplay.sdk.source.browse.adapter;

import android.content.Context;

import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.browse.data.BrowserInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds UPnP media renderers: an SSDP M-SEARCH to the search address, then each answering
 * device's description (from LOCATION) gives its name and UDN. Each device is reported once per
 * browse as a type 3 info with extras "dlna_location" and "ssdp_packet_data".
 */
public class DLNABrowserAdapter extends UdpSearchBrowserAdapter {
    private static final String TAG = "DLNABrowserAdapter";
    /**
     * Where the search goes; the SSDP multicast group unless a setting points it elsewhere.
     */
    public static String sSearchHost = "239.255.255.250";
    /**
     * Public and mutable like the host; searchPort is read at each send, but probe writes the HOST
     * line once when a search run starts.
     */
    public static int sSearchPort = 1900;
    private static final String SEARCH_TARGET = "urn:schemas-upnp-org:device:MediaRenderer:1";

    public DLNABrowserAdapter(Context context) {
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
        // MX: 3 lets devices delay their answer by up to 3 s; the request ends with the blank line
        // that HTTP requires.
        return ("M-SEARCH * HTTP/1.1\r\nHOST: " + sSearchHost + ":" + sSearchPort
                + "\r\nMAN: \"ssdp:discover\"\r\nMX: 3\r\nST: " + SEARCH_TARGET + "\r\n\r\n").getBytes("UTF-8");
    }

    @Override
    protected void onReply(DatagramPacket packet, Set<String> found) throws Exception {
        // Only getLength bytes are decoded, because the 2048-byte receive buffer is reused and may
        // hold bytes from earlier packets.
        String reply = new String(packet.getData(), 0, packet.getLength(), "UTF-8");
        String location = header(reply, "LOCATION");
        // A reply without LOCATION is dropped. found.add is false for a URL already seen, and a
        // failed fetch also leaves the URL in found, so it is not tried again until the next
        // browse.
        if (location != null && found.add(location)) {
            BrowserInfo info = describe(location, reply);
            // Checked after the fetch, which can take up to 3 s to connect and 3 s per read, so a
            // browse stopped in the meantime reports nothing.
            if (info != null && isRunning()) {
                notifyAdded(info);
            }
        }
    }

    private static String header(String packet, String name) {
        for (String line : packet.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }

    private BrowserInfo describe(String location, String packet) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(location).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            String xml = out.toString("UTF-8");
            BrowserInfo info = new BrowserInfo(BrowserInfo.TYPE_DLNA);
            info.setName(tag(xml, "friendlyName"));
            info.setUid(tag(xml, "UDN"));
            // The IP comes from the LOCATION URL's host, not from the sender address of the
            // packet.
            info.setIp(new URL(location).getHost());
            info.getExtras().put("dlna_location", location);
            info.getExtras().put("ssdp_packet_data", packet);
            return info;
        } catch (Exception e) {
            LeLog.w(TAG, e);
            return null;
        }
    }

    private static String tag(String xml, String name) {
        // A regex, not an XML parser: it finds the first <name>text</name> with no attributes,
        // prefix or child element, so "<friendlyName> TV </friendlyName>" gives "TV", and a
        // missing tag gives null.
        Matcher matcher = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return matcher.find() ? matcher.group(1).trim() : null;
    }

    /**
     * A DLNA renderer is only known through search, so a known one is not re-checked here.
     */
    @Override
    public void handleAlive(BrowserInfo info) {
    }
}
