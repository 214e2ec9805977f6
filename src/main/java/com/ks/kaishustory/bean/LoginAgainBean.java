/*
 * Adds no fields: a caller checks only errcode and errmsg on the parsed envelope, whose result
 * stays typed as this class.
 */
package com.ks.kaishustory.bean;

/**
 * Answer of the log-in check; errcode 4024 means the account was logged in elsewhere.
 */
public class LoginAgainBean extends PublicUseBean<LoginAgainBean> {

    public static LoginAgainBean parse(String json) {
        return BeanParseUtil.parse(json, LoginAgainBean.class);
    }
}
