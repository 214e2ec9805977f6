/*
 * Each record is one claim; Data is the envelope type, and its result, itself a Data, carries the
 * product name and the list of these records.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Who claimed a gift card, and when (ms).
 */
public class LingquRecordBean implements Serializable {

    public String receivenickname;
    public long receivetime;

    /** The claims of one gift card order. */
    public static class Data extends PublicUseBean<Data> {
        public String productname;
        public List<LingquRecordBean> list;

        public static Data parse(String json) {
            return BeanParseUtil.parse(json, Data.class);
        }
    }
}
