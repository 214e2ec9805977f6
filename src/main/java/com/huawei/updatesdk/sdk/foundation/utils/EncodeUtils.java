/*
 * Null-safe URL decoding that never throws on bad input.
 */
package com.huawei.updatesdk.sdk.foundation.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class EncodeUtils {
    private EncodeUtils() {
    }

    /** Decodes a URL-encoded (UTF-8) query value; a value that is not valid encoding is returned as it is. */
    public static String decode(String value) {
        if (value == null) {
            return null;
        }
        try {
            // '+' becomes a space and each %XX escape becomes a UTF-8 byte, so "a+b%20c" gives "a
            // b c".
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }
}
