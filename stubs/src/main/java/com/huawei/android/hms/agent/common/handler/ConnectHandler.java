// Stand-in for the HMS agent's ConnectHandler: told the result code of connecting to Huawei Mobile Services.
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
