/*
 * Opens a named preferences file in private mode from the given context and wraps it for plain and
 * encrypted string access.
 */
package com.huawei.updatesdk.support.storage;

import android.content.Context;

public class SharedPreferencesFactory {
    public static SharedPreferencesWrapper create(String name, Context context) {
        return createWrapper(name, context, Context.MODE_PRIVATE);
    }

    private static SharedPreferencesWrapper createWrapper(String name, Context context, int mode) {
        return new SharedPreferencesWrapper(context.getSharedPreferences(name, mode));
    }
}
