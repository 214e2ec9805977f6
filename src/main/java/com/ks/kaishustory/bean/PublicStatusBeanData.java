/*
 * The result is another PublicStatusBeanData, so after checking isOK on the envelope a caller
 * reads result.status, result.balance or result.recordid.
 */
package com.ks.kaishustory.bean;

/**
 * Answer carrying one status code in result.status (and, for the coin balance, result.balance).
 */
public class PublicStatusBeanData extends PublicUseBean<PublicStatusBeanData> {

    public int status;
    public double balance;

    /** Id of a saved record (a read-along work), above 0 when it was stored. */
    public int recordid;

    public static PublicStatusBeanData parse(String json) {
        return BeanParseUtil.parse(json, PublicStatusBeanData.class);
    }
}
