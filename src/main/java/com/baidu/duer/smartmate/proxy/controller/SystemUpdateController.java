/*
 * Starts the speaker's firmware update under "dlp.system_update". Status comes back as
 * SystemUpdateStatusPayload, which ToClientDataParser maps to this namespace.
 */
package com.baidu.duer.smartmate.proxy.controller;

import com.baidu.duer.smartmate.protocol.dlp.bean.systemupdate.SystemUpdateStatusPayload;
import com.baidu.duer.smartmate.proxy.inter.ISendMessageHandler;

/**
 * The speaker's firmware update.
 */
public class SystemUpdateController extends BaseController<SystemUpdateStatusPayload> {

    public SystemUpdateController() {
        super("dlp.system_update");
    }

    public void startUpdate(String deviceId, ISendMessageHandler handler) {
        // The command carries no payload.
        send(deviceId, "StartUpdate", null, handler);
    }
}
