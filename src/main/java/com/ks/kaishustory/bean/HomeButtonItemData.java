/*
 * Wraps the buttons list as the answer's payload: the type parameter is this class itself, so the
 * buttons sit in result.list after parse hands the text and this class to BeanParseUtil.
 */
package com.ks.kaishustory.bean;

import java.util.List;

/**
 * The navigation buttons of a home tab.
 */
public class HomeButtonItemData extends PublicUseBean<HomeButtonItemData> {

    public List<HomeButtonItem> list;

    public List<HomeButtonItem> getList() {
        return list;
    }

    public static HomeButtonItemData parse(String json) {
        return BeanParseUtil.parse(json, HomeButtonItemData.class);
    }
}
