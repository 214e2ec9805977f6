/*
 * One static instance keeps the context that init stores; getContext returns null until init has
 * run.
 */
package com.huawei.updatesdk.sdk.service.app;

import android.content.Context;

/** Holds the application context for the update SDK; the host app sets it once at start. */
public final class ApplicationWrapper {
    private static final ApplicationWrapper INSTANCE = new ApplicationWrapper();
    private Context context;

    private ApplicationWrapper() {
    }

    public static ApplicationWrapper getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        // Storing the application context rather than the argument keeps the singleton from
        // holding an Activity. A later init replaces the stored context.
        INSTANCE.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
