/*
 * The parsed envelope's result is another MasterUserData, whose user field is the logged-in user.
 */
package com.ks.kaishustory.bean;

/**
 * Login answer once its AES-encoded payload is decoded: the user that logged in.
 */
public class MasterUserData extends PublicUseBean<MasterUserData> {

    public MasterUser user;

    public static MasterUserData parse(String json) {
        return BeanParseUtil.parse(json, MasterUserData.class);
    }
}
