/*
 * Adds no fields: the album arrives as the generic result, and parse returns null on empty or
 * malformed text.
 */
package com.ks.kaishustory.bean;

/**
 * Answer of the album detail: the album with its story list.
 */
public class AblumBeanDataStoryList extends PublicUseBean<AblumBean> {

    public static AblumBeanDataStoryList parse(String json) {
        return BeanParseUtil.parse(json, AblumBeanDataStoryList.class);
    }
}
