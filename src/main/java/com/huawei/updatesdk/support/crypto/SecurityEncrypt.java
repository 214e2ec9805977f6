/*
 * Provides salts, a derived key seed, and string encryption and decryption for the SDK's storage
 * code. encrypt and decrypt hand the text to CipherUtil together with the encryption key from
 * SecurityConfig and a salt that arrives as a ByteCodec-encoded string. The key seed is derived by
 * KeyUtil from XOR-combined strings and a salt read from SecurityConfig. Failures never propagate:
 * encrypt and decrypt log and return null, and key-seed derivation logs and returns an empty
 * string, so callers must check what they receive.
 */
package com.huawei.updatesdk.support.crypto;

import android.annotation.SuppressLint;

import com.huawei.updatesdk.sdk.foundation.log.core.impl.SdkLog;
import com.huawei.updatesdk.sdk.foundation.security.ByteCodec;
import com.huawei.updatesdk.sdk.foundation.security.cipher.CipherUtil;
import com.huawei.updatesdk.sdk.foundation.security.cipher.KeyUtil;
import com.huawei.updatesdk.service.config.SecurityConfig;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

public final class SecurityEncrypt {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static SecurityEncrypt instance = new SecurityEncrypt();

    private SecurityEncrypt() {
    }

    public static SecurityEncrypt getInstance() {
        return instance;
    }

    @SuppressLint({"TrulyRandom"})
    public static String getRandomString() {
        return KeyUtil.randomString();
    }

    // XORs the common prefix of both strings' bytes and copies the rest of the longer one
    private static String xorStrings(String str, String str2) throws UnsupportedEncodingException {
        byte[] bytes = str.getBytes("UTF-8");
        byte[] bytes2 = str2.getBytes("UTF-8");
        // Swapping makes bytes the longer array, whose length the result takes; inputs of 3 and 5
        // bytes give 5 bytes, the first 3 XORed and the last 2 copied from the longer input.
        if (bytes.length < bytes2.length) {
            byte[] shorter = bytes;
            bytes = bytes2;
            bytes2 = shorter;
        }
        int i = 0;
        byte[] bArr = new byte[bytes.length];
        for (; i < bytes2.length; i++) {
            bArr[i] = (byte) (bytes2[i] ^ bytes[i]);
        }
        while (i < bytes.length) {
            bArr[i] = bytes[i];
            i++;
        }
        return new String(bArr, "UTF-8");
    }

    public static byte[] getSaltBytes() {
        SecureRandom secureRandom;
        try {
            secureRandom = SecureRandom.getInstance("");
        } catch (NoSuchAlgorithmException unused) {
            SdkLog.warn("SecurityEncrypt", "getSaltByte NoSuchAlgorithmException ");
            return KeyUtil.fallbackSalt();
        }
        // The salt is 8 random bytes.
        byte[] bArr = new byte[8];
        secureRandom.nextBytes(bArr);
        return bArr;
    }

    public static byte[] getFallbackBytes() {
        return KeyUtil.generateSalt();
    }

    public static byte[] getKeySeedBytes() {
        try {
            // Returns null only when UTF-8 encoding is unavailable; derivation failures surface as
            // whatever getKeySeed returns.
            return getKeySeed().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e2) {
            SdkLog.error("SecurityEncrypt", "getKeySeedBytes error:" + e2.toString());
            return null;
        }
    }

    private static String getKeySeed() {
        try {
            // The XORed strings become the password characters, the config's key-seed salt is
            // decoded by ByteCodec, and the derived bytes are read back as UTF-8 text.
            return new String(KeyUtil.deriveKey(xorStrings(xorStrings("", ""), "").toCharArray(),
                    ByteCodec.decode(SecurityConfig.getInstance().getKeySeedSalt())), "UTF-8");
        } catch (NoSuchAlgorithmException unused) {
            SdkLog.warn("SecurityEncrypt", "getKeySeed NoSuchAlgorithmException ");
            return "";
        } catch (InvalidKeySpecException unused2) {
            SdkLog.warn("SecurityEncrypt", "getKeySeed InvalidKeySpecException ");
            return "";
        } catch (UnsupportedEncodingException unused3) {
            SdkLog.warn("SecurityEncrypt", "getKeySeed UnsupportedEncodingException ");
            return "";
        }
    }

    public String encrypt(String str, String str2) {
        try {
            // Any exception, including a null key from SecurityConfig or an undecodable salt, is
            // caught and turned into a null return.
            return CipherUtil.encrypt(str, SecurityConfig.getInstance().getEncryptKey().getBytes("UTF-8"),
                    ByteCodec.decode(str2));
        } catch (Exception unused) {
            SdkLog.error("SecurityEncrypt", "encrypt failed.");
            return null;
        }
    }

    public String decrypt(String str, String str2) {
        try {
            // Decryption only recovers the text when str2 is the same encoded salt that was passed
            // to encrypt.
            return CipherUtil.decrypt(str, SecurityConfig.getInstance().getEncryptKey().getBytes("UTF-8"),
                    ByteCodec.decode(str2));
        } catch (Exception unused) {
            SdkLog.error("SecurityEncrypt", "decrypt failed.");
            return null;
        }
    }
}
