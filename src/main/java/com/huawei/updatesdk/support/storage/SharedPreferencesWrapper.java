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

    public void remove(String str) {
        this.prefs.edit().remove(str).commit();
    }

    // Stores the value as the encoded form of "<ciphertext>|<encoded salt>"
    public void putSecretString(String str, String str2) {
        try {
            String a2 = ByteCodec.encode(SecurityEncrypt.getFallbackBytes());
            String encrypt = SecurityEncrypt.getInstance().encrypt(str2, a2);
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(encrypt);
            stringBuffer.append("|");
            stringBuffer.append(a2);
            putString(str, ByteCodec.encode(stringBuffer.toString().getBytes("UTF-8")));
        } catch (Exception e2) {
            SdkLog.error("SharedPreferencesWrapper", "putSecretString[" + str + "] error:" + e2.toString());
        }
    }

    public String getSecretString(String str, String str2) {
        try {
            String str3 = getString(str, str2);
            if (str3 == null) {
                return str2;
            }
            if (str3.equals(str2)) {
                return str2;
            }
            String[] split = new String(ByteCodec.decode(str3), "UTF-8").split("\\|");
            if (split.length <= 1) {
                // Value written in the older format without an embedded salt
                String decrypt = SecurityEncrypt.getInstance().decrypt(str3, getKey());
                if (decrypt == null) {
                    remove(str);
                    return str2;
                }
                if (!str3.equals(decrypt)) {
                    putSecretString(str, decrypt);
                }
                return decrypt;
            }
            String str4 = split[0];
            String str5 = split[1];
            String decrypt2 = SecurityEncrypt.getInstance().decrypt(str4, str5);
            if (decrypt2 != null) {
                return decrypt2;
            }
            remove(str);
            return str2;
        } catch (Exception e2) {
            SdkLog.error("SharedPreferencesWrapper", "getSecretString error:");
            return str2;
        }
    }

    public void putString(String str, String str2) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putString(str, str2);
        edit.commit();
    }

    public String getString(String str, String str2) {
        try {
            return this.prefs.getString(str, str2);
        } catch (ClassCastException unused) {
            this.prefs.edit().remove(str).commit();
            return str2;
        }
    }
}
