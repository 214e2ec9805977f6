/*
 * Update progress from the speaker: state is a free-form string, and version names the firmware
 * the update concerns.
 */
package com.baidu.duer.smartmate.protocol.dlp.bean.systemupdate;

import com.baidu.duer.smartmate.protocol.dlp.bean.Payload;

/**
 * Progress of the speaker's firmware update.
 */
public class SystemUpdateStatusPayload extends Payload {
    private String state;
    private String version;

    public String getState() {
        return state;
    }

    public String getVersion() {
        return version;
    }
}
