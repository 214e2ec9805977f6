/*
 * parse maps a JSON answer onto this class, which carries the latest version text, download URL,
 * description and the isupdate flag.
 */
package com.ks.kaishustory.bean;

/**
 * The newest app version and where to download it.
 */
public class VersionBeanData extends PublicUseBean<VersionBeanData> {

    public String version;
    public String downloadurl;
    public String desc;
    public boolean isupdate;

    public static VersionBeanData parse(String json) {
        return BeanParseUtil.parse(json, VersionBeanData.class);
    }
}
