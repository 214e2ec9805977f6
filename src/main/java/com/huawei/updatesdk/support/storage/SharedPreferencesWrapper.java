/*
 * Stores plain and encrypted strings in a SharedPreferences. putSecretString encrypts with a salt
 * from SecurityEncrypt and stores ciphertext and salt together, encoded by ByteCodec.
 * getSecretString decodes, splits and decrypts with the embedded salt. Values without a salt are
 * decrypted with the config's legacy salt and then rewritten in the salted form. Values that
 * cannot be decrypted are removed, and the default is returned.
 */
package com.huawei.updatesdk.support.storage;

import android.content.SharedPreferences;

import com.huawei.updatesdk.sdk.foundation.log.core.impl.SdkLog;
import com.huawei.updatesdk.sdk.foundation.security.ByteCodec;
import com.huawei.updatesdk.service.config.SecurityConfig;
import com.huawei.updatesdk.support.crypto.SecurityEncrypt;

public class SharedPreferencesWrapper {
    protected SharedPreferences prefs;

    public SharedPreferencesWrapper(SharedPreferences sharedPreferences) {
        this.prefs = sharedPreferences;
    }

    private String getKey() {
        return SecurityConfig.getInstance().getLegacySalt();
    }

    public SharedPreferences.Editor edit() {
        return this.prefs.edit();
    }

    public void remove(String key) {
        this.prefs.edit().remove(key).commit();
    }

    // Stores the value as the encoded form of "<ciphertext>|<encoded salt>"
    public void putSecretString(String key, String value) {
        try {
            // The salt travels inside the stored value, so a read needs no other source for it.
            String salt = ByteCodec.encode(SecurityEncrypt.getFallbackBytes());
            String encrypt = SecurityEncrypt.getInstance().encrypt(value, salt);
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(encrypt);
            stringBuffer.append("|");
            stringBuffer.append(salt);
            putString(key, ByteCodec.encode(stringBuffer.toString().getBytes("UTF-8")));
        } catch (Exception e) {
            SdkLog.error("SharedPreferencesWrapper", "putSecretString[" + key + "] error:" + e.toString());
        }
    }

    public String getSecretString(String key, String defValue) {
        try {
            String stored = getString(key, defValue);
            if (stored == null) {
                return defValue;
            }
            // A missing key yields defValue from getString, which is returned here without any
            // decoding.
            if (stored.equals(defValue)) {
                return defValue;
            }
            String[] split = new String(ByteCodec.decode(stored), "UTF-8").split("\\|");
            // After decoding, "cipher|salt" splits into 2 parts and takes the salted path, while
            // text with no pipe gives 1 part and is treated as legacy.
            if (split.length <= 1) {
                // Value written in the older format without an embedded salt
                String decrypt = SecurityEncrypt.getInstance().decrypt(stored, getKey());
                if (decrypt == null) {
                    remove(key);
                    return defValue;
                }
                if (!stored.equals(decrypt)) {
                    // Re-storing in the salted form means the next read takes the split path.
                    putSecretString(key, decrypt);
                }
                return decrypt;
            }
            // Only the first two parts are used, and any further pipe-separated parts are ignored.
            String cipherText = split[0];
            String encodedSalt = split[1];
            String decrypt2 = SecurityEncrypt.getInstance().decrypt(cipherText, encodedSalt);
            if (decrypt2 != null) {
                return decrypt2;
            }
            remove(key);
            return defValue;
        } catch (Exception e) {
            SdkLog.error("SharedPreferencesWrapper", "getSecretString error:");
            return defValue;
        }
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putString(key, value);
        edit.commit();
    }

    public String getString(String key, String defValue) {
        try {
            // A key that holds a non-string value throws ClassCastException.
            return this.prefs.getString(key, defValue);
        } catch (ClassCastException unused) {
            // Removing the wrong-typed entry keeps later reads of this key from failing again.
            this.prefs.edit().remove(key).commit();
            return defValue;
        }
    }
}
