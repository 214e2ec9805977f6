/*
 * Both values stay text as the server sent them; parse returns null when the answer is empty or
 * malformed.
 */
package com.ks.kaishustory.bean;

/**
 * Answer of the user update: the sex and birthday as saved.
 */
public class FirstSetUserData extends PublicUseBean<FirstSetUserData> {

    public String sex;
    public String birthday;

    public static FirstSetUserData parse(String json) {
        return BeanParseUtil.parse(json, FirstSetUserData.class);
    }
}
