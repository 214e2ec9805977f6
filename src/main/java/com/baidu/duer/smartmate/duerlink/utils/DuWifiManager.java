/*
 * Wraps WifiManager to add or update a saved network, enable it and reconnect, then optionally
 * poll the current connection until its SSID matches. The system service is fetched lazily by
 * init, which connectTo and getGatewayIp call first. Every SSID comparison uses the quoted form
 * from formatSsid, matching how the platform stores and reports network names. The waiting methods
 * block the calling thread for up to timeoutMillis, so they belong off the main thread.
 */
package com.baidu.duer.smartmate.duerlink.utils;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.baidu.duer.libcore.util.ConsoleLogger;

import java.util.List;

/**
 * Joins Wi-Fi networks: the speaker's open soft-AP during set-up, then the home network.
 */
public class DuWifiManager {

    private static final long POLL_INTERVAL_MILLIS = 200L;

    private Context context;
    private WifiManager wifiManager;

    public DuWifiManager(Context context) {
        // Keeps the application context so the caller's Activity is not held.
        this.context = context.getApplicationContext();
    }

    public void init() {
        if (wifiManager == null) {
            wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        }
    }

    /**
     * Joins the open network ssid and returns at once.
     */
    public void connectToWifi(String ssid) {
        connectTo(ssid, null);
    }

    /**
     * Joins the open network ssid and waits until the phone is on it; false after timeoutMillis.
     */
    public boolean connectToWifiAndWait(String ssid, int timeoutMillis) {
        connectTo(ssid, null);
        return waitForSsid(ssid, timeoutMillis);
    }

    /**
     * Joins ssid with a WPA password (an empty one means an open network) and waits until the
     * phone is on it; false after timeoutMillis.
     */
    public boolean connect(String ssid, String password, int timeoutMillis) {
        connectTo(ssid, password);
        return waitForSsid(ssid, timeoutMillis);
    }

    /**
     * The gateway of the current Wi-Fi network: on a speaker's soft-AP, the speaker itself.
     */
    public String getGatewayIp() {
        init();
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        if (dhcpInfo == null) {
            return null;
        }
        // The gateway field holds the first octet in its low byte: 0x0104A8C0 gives 192.168.4.1.
        return DuerlinkCommonUtils.intToIp(dhcpInfo.gateway);
    }

    private void connectTo(String ssid, String password) {
        init();
        // An empty or null SSID is ignored; for a null one the waiting callers then always time
        // out and return false.
        if (TextUtils.isEmpty(ssid)) {
            return;
        }
        String quoted = DuerlinkCommonUtils.formatSsid(ssid);
        // Already on this network, so nothing is added or re-enabled and the live connection is
        // left alone.
        if (isOn(quoted)) {
            return;
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = quoted;
        if (TextUtils.isEmpty(password)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            // The platform takes a WPA passphrase in double quotes; an unquoted preSharedKey is
            // read as a hex key.
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        int networkId = -1;
        // Reuses a saved entry with the same SSID instead of adding a duplicate; if updateNetwork
        // fails it returns -1 and the code falls through to addNetwork.
        List<WifiConfiguration> configured = wifiManager.getConfiguredNetworks();
        if (configured != null) {
            for (WifiConfiguration existing : configured) {
                if (quoted.equals(existing.SSID)) {
                    config.networkId = existing.networkId;
                    networkId = wifiManager.updateNetwork(config);
                    break;
                }
            }
        }
        if (networkId == -1) {
            networkId = wifiManager.addNetwork(config);
        }
        ConsoleLogger.printInfo(DuWifiManager.class, "connect " + quoted + " networkId=" + networkId);
        // -1 means both update and add failed; the attempt is only logged and the waiting callers
        // time out.
        if (networkId != -1) {
            // Passing true disables the other saved networks so the platform moves to this one
            // instead of staying on the current network.
            wifiManager.enableNetwork(networkId, true);
            wifiManager.reconnect();
        }
    }

    private boolean waitForSsid(String ssid, int timeoutMillis) {
        String quoted = DuerlinkCommonUtils.formatSsid(ssid);
        long start = System.currentTimeMillis();
        // Polls every 200 ms, so a 10000 ms timeout checks about 50 times.
        while (System.currentTimeMillis() - start < timeoutMillis) {
            if (isOn(quoted)) {
                return true;
            }
            DuerlinkCommonUtils.sleep(POLL_INTERVAL_MILLIS);
        }
        return false;
    }

    private boolean isOn(String quotedSsid) {
        WifiInfo info = wifiManager.getConnectionInfo();
        return info != null && quotedSsid != null && quotedSsid.equals(info.getSSID());
    }
}
