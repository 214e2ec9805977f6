/*
 * Album ids arrive as strings, so an int album id must be converted with String.valueOf before
 * comparing.
 */
package com.ks.kaishustory.bean;

import java.util.List;

/**
 * The user's liked albums: result holds the album ids.
 */
public class CollectionsInfoBean extends PublicUseBean<CollectionsInfoBean> {

    public List<String> ablumids;

    public static CollectionsInfoBean parse(String json) {
        return BeanParseUtil.parse(json, CollectionsInfoBean.class);
    }
}
