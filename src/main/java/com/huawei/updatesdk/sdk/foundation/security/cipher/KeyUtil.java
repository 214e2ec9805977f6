/*
 * Holds random helpers and key derivation. Hex strings and salts come from one shared
 * SecureRandom, and PBKDF2 derivation wipes the password when it is done.
 */
package com.huawei.updatesdk.sdk.foundation.security.cipher;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public final class KeyUtil {
    private static final int SALT_LENGTH = 16;
    private static final SecureRandom RANDOM = new SecureRandom();

    private KeyUtil() {
    }

    /** 32 random hex digits. */
    public static String randomString() {
        byte[] bytes = new byte[SALT_LENGTH];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff turns a negative byte such as -1 into 255, printed "ff", so every
            // byte gives exactly two digits.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** A fresh random salt, long enough to serve as an AES IV. */
    public static byte[] generateSalt() {
        // Sixteen bytes match the AES block size, so CipherUtil uses this salt as an IV without
        // padding or cutting it.
        byte[] salt = new byte[SALT_LENGTH];
        RANDOM.nextBytes(salt);
        return salt;
    }

    /** The salt used when no SecureRandom can be had: time-seeded. */
    public static byte[] fallbackSalt() {
        byte[] salt = new byte[8];
        new java.util.Random(System.nanoTime()).nextBytes(salt);
        return salt;
    }

    public static byte[] deriveKey(char[] password, byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // 10000 PBKDF2 iterations with a 128-bit length give a 16-byte key.
        PBEKeySpec spec = new PBEKeySpec(password, salt, 10000, 128);
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        } finally {
            // Runs even when derivation throws. The caller's password array is zeroed, so it
            // cannot be reused after this call.
            spec.clearPassword();
            Arrays.fill(password, '\0');
        }
    }
}
