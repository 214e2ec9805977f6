/*
 * A singleton whose getters return fixed string literals, so every call and every run gives the
 * same values.
 */
package com.huawei.updatesdk.service.config;

/** The fixed values behind the update SDK's encrypted preferences. */
public final class SecurityConfig {
    private static final SecurityConfig INSTANCE = new SecurityConfig();

    private SecurityConfig() {
    }

    public static SecurityConfig getInstance() {
        return INSTANCE;
    }

    /** Salt of the derived key seed, in ByteCodec's form. */
    public String getKeySeedSalt() {
        return "dXBkYXRlc2RrLXNlZWQ=";
    }

    public String getEncryptKey() {
        return "updatesdk-prefs-key";
    }

    /** The IV of values written before the salt was stored beside them, in ByteCodec's form. */
    public String getLegacySalt() {
        return "dXBkYXRlc2RrLWxlZ2FjeQ==";
    }
}
