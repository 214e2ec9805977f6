/*
 * One alert's data, used both when read from the speaker and when sent by
 * AlertController.setAlert, where Gson turns it into token, type, scheduledTime and content
 * fields.
 */
package com.baidu.duer.smartmate.protocol.dlp.bean.alerts;

import com.baidu.duer.smartmate.protocol.dlp.bean.Payload;

/**
 * An alert: an alarm, a timer or a reminder.
 */
public class SetAlertPayload extends Payload {
    /**
     * Identifies the alert; the DeleteAlert command and the active-alert list both refer to the
     * alert by this value.
     */
    private String token;
    private AlertType type;
    private String scheduledTime;
    private String content;

    public String getToken() {
        return token;
    }

    public AlertType getType() {
        return type;
    }

    public String getScheduledTime() {
        return scheduledTime;
    }

    public String getContent() {
        return content;
    }

    public SetAlertPayload(String token, AlertType type, String scheduledTime, String content) {
        this.token = token;
        this.type = type;
        this.scheduledTime = scheduledTime;
        this.content = content;
    }

    /**
     * Gson writes these by name, so a timer goes out as "TIMER".
     */
    public enum AlertType {
        ALARM,
        TIMER,
        REMINDER
    }
}
