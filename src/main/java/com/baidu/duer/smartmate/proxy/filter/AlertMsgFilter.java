/*
 * Flattens an alerts status payload into an AlertMessage. Every known alert is paired with whether
 * its token appears in the active list.
 */
package com.baidu.duer.smartmate.proxy.filter;

import com.baidu.duer.smartmate.protocol.dlp.bean.alerts.AlertsGetStatusPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.alerts.SetAlertPayload;
import com.baidu.duer.smartmate.proxy.bean.AlertMessage;

import java.util.ArrayList;
import java.util.List;

public class AlertMsgFilter {

    /**
     * Every alert, marked active when its token is among the ringing ones.
     */
    public static AlertMessage convert(AlertsGetStatusPayload payload) {
        List<AlertMessage.Alert> alerts = new ArrayList<AlertMessage.Alert>();
        // With no alert list, the result is an empty AlertMessage, not null.
        if (payload.getAllAlerts() != null) {
            for (SetAlertPayload alert : payload.getAllAlerts()) {
                // With no active list, every alert is inactive. For example, alerts with tokens a
                // and b and an active list [b] give a inactive and b active.
                boolean active = payload.getActiveAlerts() != null
                        && payload.getActiveAlerts().contains(alert.getToken());
                alerts.add(new AlertMessage.Alert(alert, active));
            }
        }
        return new AlertMessage(alerts);
    }
}
