/*
 * Lazily created singleton that stores long flags in the private preferences file "is_flag" of the
 * application context. The first getInstance call builds it, so ApplicationWrapper must already
 * hold a context by then. Writes commit synchronously and log failures instead of throwing; reads
 * that fail drop the key and return the default.
 */
package com.huawei.updatesdk.support.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.updatesdk.sdk.foundation.log.core.impl.SdkLog;
import com.huawei.updatesdk.sdk.service.app.ApplicationWrapper;

public final class FlagPreferences {
    private static FlagPreferences instance = null;
    private static final Object lock = new Object();
    private SharedPreferences prefs;

    private FlagPreferences() {
        this.prefs = ApplicationWrapper.getInstance().getContext().getSharedPreferences("is_flag", Context.MODE_PRIVATE);
    }

    public static FlagPreferences getInstance() {
        FlagPreferences flagPreferences;
        // The lock ensures that threads racing on the first call share one instance.
        synchronized (lock) {
            if (instance == null) {
                instance = new FlagPreferences();
            }
            flagPreferences = instance;
        }
        return flagPreferences;
    }

    public void putLong(String key, long value) {
        try {
            SharedPreferences.Editor edit = this.prefs.edit();
            edit.putLong(key, value);
            // commit writes synchronously, so the value is persisted before putLong returns.
            edit.commit();
        } catch (Exception e) {
            SdkLog.logException("BaseSharedPref", "" + key, e);
        }
    }

    public long getLong(String key, long defValue) {
        try {
            return this.prefs.getLong(key, defValue);
        } catch (Exception e) {
            // Stored value has an unexpected type: drop it and fall back to the default
            this.prefs.edit().remove(key).commit();
            return defValue;
        }
    }
}
