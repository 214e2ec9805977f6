/*
 * Holds one speaker's identity and, once it is found, its LAN endpoint. DlpConnection.open reads
 * the ip, port and deviceId from it, so setAddress must be called before a connection is opened.
 * Both version bytes stay 0 until they are set.
 */
package com.baidu.duer.smartmate.out;

/**
 * A configured speaker: its ids, the protocol versions it speaks and, when found on the LAN, the
 * address of its message port.
 */
public class DuerDevice {

    /**
     * Key of DlpConnection's connection map, and the id that every send and status callback
     * carries.
     */
    private String deviceId;
    private String clientId;
    private byte configNetworkVersion;
    private byte appProtocolVersion;
    private String ip;
    private int port;

    public DuerDevice(String deviceId, String clientId) {
        this.deviceId = deviceId;
        this.clientId = clientId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getClientId() {
        return clientId;
    }

    public byte getConfigNetworkVersion() {
        return configNetworkVersion;
    }

    public void setConfigNetworkVersion(byte configNetworkVersion) {
        this.configNetworkVersion = configNetworkVersion;
    }

    public byte getAppProtocolVersion() {
        return appProtocolVersion;
    }

    public void setAppProtocolVersion(byte appProtocolVersion) {
        this.appProtocolVersion = appProtocolVersion;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    /**
     * Sets ip and port together. Until this is called, ip is null and port is 0, and open cannot
     * connect with those values.
     */
    public void setAddress(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    @Override
    public String toString() {
        return "DuerDevice{deviceId=" + deviceId + ", clientId=" + clientId
                + ", configNetworkVersion=" + configNetworkVersion
                + ", appProtocolVersion=" + appProtocolVersion + ", ip=" + ip + ", port=" + port + "}";
    }
}
