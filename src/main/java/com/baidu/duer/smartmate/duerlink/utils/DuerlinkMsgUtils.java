/*
 * Produces byte arrays of the requested length filled from one shared SecureRandom instance.
 */
package com.baidu.duer.smartmate.duerlink.utils;

import java.security.SecureRandom;

public class DuerlinkMsgUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }
}
