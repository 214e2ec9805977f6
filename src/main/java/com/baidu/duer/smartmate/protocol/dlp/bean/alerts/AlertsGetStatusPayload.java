/*
 * Status answer of the alerts module: the full data of every alert, plus activeAlerts, which holds
 * only tokens to match against those alerts' getToken values.
 */
package com.baidu.duer.smartmate.protocol.dlp.bean.alerts;

import com.baidu.duer.smartmate.protocol.dlp.bean.Payload;
import java.util.List;

/**
 * All alerts set on the speaker and the tokens of those ringing now.
 */
public class AlertsGetStatusPayload extends Payload {
    private List<SetAlertPayload> allAlerts;
    private List<String> activeAlerts;

    public List<SetAlertPayload> getAllAlerts() {
        return allAlerts;
    }

    public List<String> getActiveAlerts() {
        return activeAlerts;
    }
}
