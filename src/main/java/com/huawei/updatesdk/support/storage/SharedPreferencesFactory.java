package com.huawei.updatesdk.support.storage;

import android.content.Context;

public class SharedPreferencesFactory {
    public static SharedPreferencesWrapper create(String str, Context context) {
        return createWrapper(str, context, 0);
    }

    private static SharedPreferencesWrapper createWrapper(String str, Context context, int i) {
        return new SharedPreferencesWrapper(context.getSharedPreferences(str, i));
    }
}
