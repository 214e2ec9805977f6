/*
 * Parses the specials answer into a list of wrappers, each holding one nested ZTspecial that adds
 * a content count; the nested class is distinct from the package-level ZTspecial, which has no
 * contentcount.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The list of specials (theme collections).
 */
public class ZTspecialData extends PublicUseBean<ZTspecialData> {

    public List<ZTspecialWrap> list;

    public static ZTspecialData parse(String json) {
        return BeanParseUtil.parse(json, ZTspecialData.class);
    }

    public static class ZTspecialWrap implements Serializable {
        /**
         * Inside this class the simple name resolves to the nested ZTspecial below, not the
         * package-level one.
         */
        public ZTspecial special;
    }

    /** One special: its cover, name, subtitle and how many items it holds. */
    public static class ZTspecial implements Serializable {
        public int id;
        public String name;
        public String subhead;
        public String coverurl;
        public int contentcount;
    }
}
