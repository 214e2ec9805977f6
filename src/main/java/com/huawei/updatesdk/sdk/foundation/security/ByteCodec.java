/*
 * encode and decode are inverses: decode(encode(b)) returns the same bytes. NO_WRAP keeps the text
 * on one line with no trailing newline.
 */
package com.huawei.updatesdk.sdk.foundation.security;

import android.util.Base64;

/** Text form of binary values (keys, salts, cipher text): Base64 without line breaks. */
public final class ByteCodec {
    private ByteCodec() {
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
