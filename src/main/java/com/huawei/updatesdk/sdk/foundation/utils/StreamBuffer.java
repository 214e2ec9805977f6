/*
 * Grows with each append and has no reset, so one instance holds one whole response.
 */
package com.huawei.updatesdk.sdk.foundation.utils;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/** Collects the bytes of a response as they are read, and gives them back as UTF-8 text. */
public class StreamBuffer {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public void append(byte[] data, int length) {
        // Only the first length bytes are copied, so a reused read buffer adds just what the last
        // read filled.
        bytes.write(data, 0, length);
    }

    public int length() {
        // Counts bytes, not characters: a three-byte UTF-8 character counts as 3.
        return bytes.size();
    }

    public String getString() {
        try {
            return bytes.toString("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return bytes.toString();
        }
    }
}
