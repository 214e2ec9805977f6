/*
 * getInstance forwards to ApplicationWrapper.getInstance, so the context stored by
 * ApplicationWrapper.init is seen here too.
 */
package com.huawei.updatesdk.sdk.service.app;

/** The network layer's name for the SDK's context holder: the same one as ApplicationWrapper. */
public final class AppContextHolder {
    private AppContextHolder() {
    }

    public static ApplicationWrapper getInstance() {
        return ApplicationWrapper.getInstance();
    }
}
