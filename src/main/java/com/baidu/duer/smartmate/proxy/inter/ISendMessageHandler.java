/*
 * A callback that reports a send's status together with the target device id.
 */
package com.baidu.duer.smartmate.proxy.inter;

import com.baidu.duer.smartmate.proxy.SendMessageStatus;

public interface ISendMessageHandler {
    void onStatus(SendMessageStatus status, String deviceId);
}
