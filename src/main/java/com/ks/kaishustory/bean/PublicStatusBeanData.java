package com.ks.kaishustory.bean;

/**
 * Answer that only tells whether a request was done (errcode 0).
 */
public class PublicStatusBeanData extends PublicUseBean<PublicStatusBeanData> {

    /** A state some answers carry in result.status, e.g. an album's download state (1 done, 2 not). */
    public int status;

    /** Id of a saved record (a read-along work), above 0 when it was stored. */
    public int recordid;

    public static PublicStatusBeanData parse(String json) {
        return BeanParseUtil.parse(json, PublicStatusBeanData.class);
    }
}
