/*
 * Status data of the dlp.system_information module: the device id and the firmware version, both
 * as plain strings.
 */
package com.baidu.duer.smartmate.protocol.dlp.bean.deviceinfo;

import com.baidu.duer.smartmate.protocol.dlp.bean.Payload;

/**
 * The speaker's identity and firmware.
 */
public class DeviceInfoPayLoad extends Payload {
    private String deviceId;
    private String firmwareVersion;

    public String getDeviceId() {
        return deviceId;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }
}
