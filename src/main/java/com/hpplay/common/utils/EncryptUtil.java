/*
 * Turns text into a lower-case hex MD5 digest; any failure is logged and gives "" instead of an
 * exception. The hex step also works alone on any byte array, which must not be null.
 */
package com.hpplay.common.utils;

import java.security.MessageDigest;

public class EncryptUtil {

    /**
     * Lower-case hex MD5 of the UTF-8 text; "" for null.
     */
    public static String md5EncryData(String data) {
        if (data == null) {
            return "";
        }
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8")));
        } catch (Exception e) {
            LeLog.w("EncryptUtil", e);
            return "";
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff stops sign extension, so byte -1 becomes 255 and prints as "ff",
            // always two digits.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
