/*
 * Closes a Closeable and swallows its IOException. Null is a no-op, and unchecked exceptions from
 * close still propagate.
 */
package com.huawei.updatesdk.sdk.foundation.utils;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {
    private IoUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing to do: the stream is done with
        }
    }
}
