/*
 * Returns its argument unchanged, including when it is null.
 */
package com.huawei.updatesdk.support.crypto;

public class ObjectUtils {
    public static <T> T nullSafe(T t) {
        return t == null ? null : t;
    }
}
