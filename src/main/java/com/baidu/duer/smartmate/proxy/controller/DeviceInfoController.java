/*
 * Commands in dlp.system_information; requestStatus asks for the speaker's identity, which
 * observers receive as DeviceInfoPayLoad.
 */
package com.baidu.duer.smartmate.proxy.controller;

import com.baidu.duer.smartmate.protocol.dlp.bean.deviceinfo.DeviceInfoPayLoad;
import com.baidu.duer.smartmate.proxy.inter.ISendMessageHandler;

/**
 * The speaker's identity and firmware.
 */
public class DeviceInfoController extends BaseController<DeviceInfoPayLoad> {

    public DeviceInfoController() {
        super("dlp.system_information");
    }

    /**
     * Resets the speaker to factory settings.
     */
    public void reset(String deviceId, ISendMessageHandler handler) {
        // Sent with an empty payload; success means only that the command was written, not that
        // the reset happened.
        send(deviceId, "HardReset", null, handler);
    }
}
