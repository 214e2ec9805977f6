/*
 * Binds an answer whose result is this same class; parse returns null on empty or malformed JSON.
 */
package com.ks.kaishustory.bean;

/**
 * Answer whose payload is AES-encoded in result.data.
 */
public class AESPublicBean extends PublicUseBean<AESPublicBean> {

    public String data;

    public static AESPublicBean parse(String json) {
        return BeanParseUtil.parse(json, AESPublicBean.class);
    }
}
