/*
 * Once the HMS agent finishes connecting, logs the result code and asks HMSAgent to check for an
 * app update, with MainTabActivity as host.
 */
package com.ks.kaishustory.homepage.activity;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.ks.kaishustory.utils.LogUtil;

/**
 * HMS连接结束后检查更新
 */
class HmsConnectHandler implements ConnectHandler {
    final MainTabActivity activity;

    HmsConnectHandler(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnect(int rst) {
        LogUtil.e("HMS connect end:" + rst);
        // Runs for every rst value, including codes that report a failed connection.
        HMSAgent.checkUpdate(activity);
    }
}
