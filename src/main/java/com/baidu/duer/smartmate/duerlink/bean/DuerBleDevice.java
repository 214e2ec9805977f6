/*
 * Data holder for a BLE speaker: the platform BluetoothDevice when constructed with one, plus
 * name, MAC, device id, client id and version set afterwards. Name and MAC have setters only and
 * cannot be read back through this class.
 */
package com.baidu.duer.smartmate.duerlink.bean;

import android.bluetooth.BluetoothDevice;

/**
 * A speaker in set-up mode, reached over Bluetooth LE.
 */
public class DuerBleDevice {

    private BluetoothDevice bluetoothDevice;
    private String bleDeviceName;
    private String mac;
    private String deviceId;
    private String clientId;
    private byte version;

    /**
     * Leaves bluetoothDevice null, so getBluetoothDevice returns null for such an instance.
     */
    public DuerBleDevice() {
    }

    public DuerBleDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBleDeviceName(String bleDeviceName) {
        this.bleDeviceName = bleDeviceName;
    }

    public void setMac(String mac) {
        this.mac = mac;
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
