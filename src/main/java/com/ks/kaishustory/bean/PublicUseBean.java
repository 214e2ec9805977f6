/*
 * Every parsed answer class extends this envelope, and most name themselves as T, so result is a
 * second instance carrying the payload fields.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

/**
 * Envelope of every backend answer: errcode 0 is success, result holds the payload.
 */
public class PublicUseBean<T> implements Serializable {

    /**
     * Starts at -1, so isOK never reports success for an answer that sets no errcode.
     */
    public int errcode = -1;
    public String errmsg;
    public T result;

    public boolean isOK() {
        return errcode == 0;
    }

    public static PublicUseBean parse(String json) {
        return BeanParseUtil.parse(json, PublicUseBean.class);
    }
}
