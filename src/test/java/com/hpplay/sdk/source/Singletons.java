package com.hpplay.sdk.source;

import java.lang.reflect.Field;

/**
 * Drops the SDK's process-wide instances, so each test starts from its own application.
 */
public final class Singletons {
    private Singletons() {
    }

    public static void reset() throws Exception {
        for (String name : new String[]{"service.LelinkServicePool", "push.PublicCastClient",
                "common.store.Session", "common.cloud.SourceDataReport", "mirror.MirrorManagerImpl"}) {
            Field field = Class.forName("com.hpplay.sdk.source." + name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    public static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
