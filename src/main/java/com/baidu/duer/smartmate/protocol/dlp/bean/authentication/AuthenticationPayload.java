/*
 * The speaker's answer to a pairing or verification command: deviceCode is the code later passed
 * to verifyUser, and result is a string outcome.
 */
package com.baidu.duer.smartmate.protocol.dlp.bean.authentication;

import com.baidu.duer.smartmate.protocol.dlp.bean.Payload;

/**
 * The speaker's answer to a pairing or verification request.
 */
public class AuthenticationPayload extends Payload {
    private String deviceCode;
    private String result;

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getResult() {
        return result;
    }
}
