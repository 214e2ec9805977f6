// Stand-in for the HMS agent: no Huawei Mobile Services here; connect reports failure, checkUpdate does nothing.
package com.huawei.android.hms.agent;

import android.app.Activity;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;

public final class HMSAgent {
    /** Result code: HMS is not available. */
    public static final int AGENT_CODE_NOT_AVAILABLE = -1000;

    private HMSAgent() {
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        if (handler != null) {
            handler.onConnect(AGENT_CODE_NOT_AVAILABLE);
        }
    }

    public static void checkUpdate(Activity activity) {
    }
}
