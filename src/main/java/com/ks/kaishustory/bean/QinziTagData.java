/*
 * Parses a tag answer whose result carries three separate pages, of camps, albums and stories,
 * each with its own paging.
 */
package com.ks.kaishustory.bean;

/**
 * A parent-child tag's list: result holds pages of camps, albums (columns) and stories (lessons).
 */
public class QinziTagData extends PublicUseBean<QinziTagData> {

    public QinziCampBeanData camplist;
    public QinziAblumBeanData albumlist;
    public QinziStoryBeanData storylist;

    public static QinziTagData parse(String json) {
        return BeanParseUtil.parse(json, QinziTagData.class);
    }
}
