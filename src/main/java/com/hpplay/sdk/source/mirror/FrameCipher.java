/*
 * Keeps one static Cipher shared by all callers. setKey replaces it and restarts the counter at
 * the IV. encrypt feeds bytes through update, so the keystream continues from where the last call
 * stopped. Both methods are synchronized so concurrent calls cannot take keystream out of order.
 */
package com.hpplay.sdk.source.mirror;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CTR over the mirror stream's IDR slices, with the key and IV the receiver agreed for the
 * session. The counter runs on across calls, as one stream. Without a key the bytes are copied
 * unchanged.
 */
class FrameCipher {
    private static Cipher cipher;

    static synchronized void setKey(byte[] key, byte[] iv) {
        try {
            cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        } catch (Exception e) {
            // A key or IV of a length AES does not accept fails here, and the failure is rethrown
            // unchecked.
            throw new IllegalArgumentException(e);
        }
    }

    static synchronized void encrypt(byte[] in, int inOff, int len, byte[] out, int outOff) {
        if (cipher == null) {
            System.arraycopy(in, inOff, out, outOff, len);
            return;
        }
        // CTR with no padding returns as many bytes as it is given, so out needs len bytes free
        // from outOff. A null result writes nothing.
        byte[] result = cipher.update(in, inOff, len);
        if (result != null) {
            System.arraycopy(result, 0, out, outOff, result.length);
        }
    }
}
