/*
 * Nulls the static field named instance on each listed class by reflection, with names resolved
 * under the com.hpplay.sdk.source package, so no object built under an earlier test's application
 * carries over; a class or field that does not exist makes reset throw and the test set-up fail.
 */
package com.hpplay.sdk.source;

import org.robolectric.util.ReflectionHelpers;

/**
 * Drops the SDK's process-wide instances, so each test starts from its own application.
 */
public final class Singletons {
    private Singletons() {
    }

    public static void reset() throws Exception {
        for (String name : new String[]{"service.LelinkServicePool", "push.PublicCastClient",
                "common.store.Session", "common.cloud.SourceDataReport", "mirror.MirrorManagerImpl"}) {
            ReflectionHelpers.setStaticField(Class.forName("com.hpplay.sdk.source." + name), "instance", null);
        }
    }
}
