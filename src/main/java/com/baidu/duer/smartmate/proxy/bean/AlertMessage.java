/*
 * Alert list for observers, pairing each alert's data with a flag that says whether it is ringing.
 */
package com.baidu.duer.smartmate.proxy.bean;

import com.baidu.duer.smartmate.protocol.dlp.bean.alerts.SetAlertPayload;

import java.util.List;

/**
 * The speaker's alerts, each marked whether it is ringing now.
 */
public class AlertMessage {

    /**
     * The list is kept as given; its contents are not copied.
     */
    private final List<Alert> alerts;

    public AlertMessage(List<Alert> alerts) {
        this.alerts = alerts;
    }

    public List<Alert> getAlerts() {
        return alerts;
    }

    /**
     * Wraps one SetAlertPayload unchanged together with the flag, so the token, type and time are
     * read through getAlert.
     */
    public static class Alert {
        private final SetAlertPayload alert;
        private final boolean active;

        public Alert(SetAlertPayload alert, boolean active) {
            this.alert = alert;
            this.active = active;
        }

        public SetAlertPayload getAlert() {
            return alert;
        }

        public boolean isActive() {
            return active;
        }
    }
}
