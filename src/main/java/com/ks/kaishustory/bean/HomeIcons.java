/*
 * The envelope's result is another HomeIcons, so the theme is read from result.themeid after
 * parse.
 */
package com.ks.kaishustory.bean;

/**
 * Theme of the main tabs' icons.
 */
public class HomeIcons extends PublicUseBean<HomeIcons> {

    public int themeid;

    public static HomeIcons parse(String json) {
        return BeanParseUtil.parse(json, HomeIcons.class);
    }
}
