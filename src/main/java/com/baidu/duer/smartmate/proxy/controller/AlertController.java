/*
 * Sends alert commands in the dlp.alerts namespace; its observers receive AlertMessage values.
 */
package com.baidu.duer.smartmate.proxy.controller;

import com.baidu.duer.smartmate.protocol.dlp.bean.alerts.SetAlertPayload;
import com.baidu.duer.smartmate.proxy.bean.AlertMessage;
import com.baidu.duer.smartmate.proxy.inter.ISendMessageHandler;

/**
 * Alarms, timers and reminders on the speaker.
 */
public class AlertController extends BaseController<AlertMessage> {

    public AlertController() {
        super("dlp.alerts");
    }

    /**
     * The payload is the SetAlertPayload serialized by Gson, for example
     * {"token":"t1","type":"ALARM",…}; null fields are left out.
     */
    public void setAlert(String deviceId, String token, SetAlertPayload.AlertType type, String scheduledTime,
                         String content, ISendMessageHandler handler) {
        send(deviceId, "SetAlert", new SetAlertPayload(token, type, scheduledTime, content), handler);
    }

    /**
     * Only the token is sent, so it must match the token the alert was set with.
     */
    public void deleteAlert(String deviceId, String token, ISendMessageHandler handler) {
        send(deviceId, "DeleteAlert", payload("token", token), handler);
    }
}
