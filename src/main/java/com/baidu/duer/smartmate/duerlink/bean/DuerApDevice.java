/*
 * Holds a soft-AP speaker's SSID, fixed at construction, plus the device id, client id and version
 * that are filled in later through setters.
 */
package com.baidu.duer.smartmate.duerlink.bean;

/**
 * A speaker in set-up mode, reached through the Wi-Fi access point (soft-AP) it opens.
 */
public class DuerApDevice {

    private String ssid;
    private String deviceId;
    private String clientId;
    /**
     * Stays 0 until setVersion is called.
     */
    private byte version;

    public DuerApDevice(String ssid) {
        this.ssid = ssid;
    }

    public String getSsid() {
        return ssid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public byte getVersion() {
        return version;
    }

    public void setVersion(byte version) {
        this.version = version;
    }
}
