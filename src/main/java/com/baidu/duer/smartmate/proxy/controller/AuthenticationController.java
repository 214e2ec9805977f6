/*
 * Pairing commands in dlp.authentication. The handler learns only whether each command was
 * written; the speaker's answer comes back to the observers.
 */
package com.baidu.duer.smartmate.proxy.controller;

import com.baidu.duer.smartmate.protocol.dlp.bean.Payload;
import com.baidu.duer.smartmate.proxy.inter.ISendMessageHandler;

/**
 * Pairing the speaker with the user's account.
 */
public class AuthenticationController extends BaseController<Payload> {

    public AuthenticationController() {
        super("dlp.authentication");
    }

    /**
     * Binds the speaker to the account of this access token.
     */
    public void passportPair(String deviceId, String accessToken, ISendMessageHandler handler) {
        // Sends {"accessToken":…} with the token exactly as given.
        send(deviceId, "PassportPair", payload("accessToken", accessToken), handler);
    }

    public void thirdPartyPair(String deviceId, String thirdPartyId, ISendMessageHandler handler) {
        send(deviceId, "ThirdPartyPair", payload("thirdPartyId", thirdPartyId), handler);
    }

    /**
     * Asks the speaker for a device code the user confirms with verifyUser.
     */
    public void requestDeviceCodePair(String deviceId, ISendMessageHandler handler) {
        // Sent with an empty payload; the speaker's answer is expected to carry the device code.
        send(deviceId, "DeviceCodePair", null, handler);
    }

    /**
     * Second step of the device-code flow: sends {"deviceCode":…} back to the speaker.
     */
    public void verifyUser(String deviceId, String deviceCode, ISendMessageHandler handler) {
        send(deviceId, "VerifyUser", payload("deviceCode", deviceCode), handler);
    }
}
