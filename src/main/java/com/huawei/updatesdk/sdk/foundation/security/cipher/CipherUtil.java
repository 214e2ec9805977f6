/*
 * encrypt and decrypt share one cipher setup, so both must get the same key bytes and IV bytes for
 * decrypt to return the original text.
 */
package com.huawei.updatesdk.sdk.foundation.security.cipher;

import com.huawei.updatesdk.sdk.foundation.security.ByteCodec;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES-128/CBC over UTF-8 text; the cipher text travels in ByteCodec's form. */
public final class CipherUtil {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private CipherUtil() {
    }

    public static String encrypt(String text, byte[] key, byte[] iv) throws Exception {
        // PKCS5 padding rounds up to whole 16-byte blocks: a 5-byte text gives 16 cipher bytes,
        // which is 24 Base64 characters, and a 16-byte text gives 32 cipher bytes.
        return ByteCodec.encode(cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes("UTF-8")));
    }

    public static String decrypt(String cipherText, byte[] key, byte[] iv) throws Exception {
        // A wrong key usually fails the padding check, so doFinal throws rather than returning
        // garbled text.
        return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(ByteCodec.decode(cipherText)), "UTF-8");
    }

    // The key is hashed to 16 bytes and the IV cut or padded to 16, so any key and salt length works.
    private static Cipher cipher(int mode, byte[] key, byte[] iv) throws GeneralSecurityException {
        byte[] aesKey = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key), 16);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // An 8-byte IV, such as KeyUtil.fallbackSalt's, gets eight zero bytes appended here.
        cipher.init(mode, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(Arrays.copyOf(iv, 16)));
        return cipher;
    }
}
