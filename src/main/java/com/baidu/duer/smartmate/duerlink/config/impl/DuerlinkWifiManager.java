/*
 * Front end that creates one of three channel managers per set-up run and hands it the SSID,
 * password and listener. At most one manager is alive at a time: every start first calls
 * stopConfig, which stops and drops any earlier manager of any kind. The context passed to the
 * constructor is given to each new manager.
 */
package com.baidu.duer.smartmate.duerlink.config.impl;

import android.content.Context;

import com.baidu.duer.smartmate.duerlink.bean.DuerApDevice;
import com.baidu.duer.smartmate.duerlink.bean.DuerBleDevice;

/**
 * Runs a speaker's Wi-Fi set-up over the channel the device came from: its soft-AP, BLE with the
 * phone as client, or BLE with the phone as peripheral. Each run gets a fresh channel manager,
 * because a stopped one has released its receivers and callbacks for good.
 */
public class DuerlinkWifiManager {

    private Context context;
    private DuerlinkApWifiManager apWifiManager;
    private DuerlinkBleWifiManager bleWifiManager;
    private DuerlinkBleCentralWifiManager bleCentralWifiManager;

    public DuerlinkWifiManager(Context context) {
        this.context = context;
    }

    public void startConfig(DuerApDevice device, String ssid, String password, IDuerlinkApWifiListener listener) {
        // Stopping first means that starting a BLE run while a soft-AP run is active cancels the
        // soft-AP run.
        stopConfig();
        apWifiManager = new DuerlinkApWifiManager(context);
        apWifiManager.startConfig2(device, ssid, password, listener);
    }

    public void startConfig(DuerBleDevice device, String ssid, String password, IDuerlinkBleWifiListener listener) {
        stopConfig();
        bleWifiManager = new DuerlinkBleWifiManager(context);
        bleWifiManager.startConfig(device, ssid, password, listener);
    }

    public void startConfigBleCentral(String ssid, String password, byte encryptType, String bssid,
                                      int channel, int band, IDuerlinkBleWifiListener listener) {
        stopConfig();
        // The central form also carries the encryption type, BSSID, channel and band, which the
        // other two paths do not take.
        bleCentralWifiManager = new DuerlinkBleCentralWifiManager(context);
        bleCentralWifiManager.startWifiConfig(ssid, password, encryptType, bssid, channel, band, listener);
    }

    /**
     * Does nothing when no run is active; afterwards all three fields are null, so the next start
     * always builds a fresh manager.
     */
    public void stopConfig() {
        if (apWifiManager != null) {
            apWifiManager.stop();
            apWifiManager = null;
        }
        if (bleWifiManager != null) {
            bleWifiManager.stop();
            bleWifiManager = null;
        }
        if (bleCentralWifiManager != null) {
            bleCentralWifiManager.stop();
            bleCentralWifiManager = null;
        }
    }
}
