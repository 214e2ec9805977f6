/*
 * Unlike MasterUserData, result here is the MasterUser itself, not a wrapper that holds one.
 */
package com.ks.kaishustory.bean;

/**
 * The logged-in user's data as the backend holds it.
 */
public class MasterUserDataResult extends PublicUseBean<MasterUser> {

    public static MasterUserDataResult parse(String json) {
        return BeanParseUtil.parse(json, MasterUserDataResult.class);
    }
}
