/*
 * Parses special answers with one self-referencing type: the answer wrapper, the special in its
 * result and each entry of the liked-specials list are all SpecialDetailsData. Id, name, subtitle
 * and cover sit behind accessors, while the content count, like data and list are public fields.
 */
package com.ks.kaishustory.bean;

import java.util.List;

/**
 * A special (theme): its name, subtitle, cover and content count, with its like state. As an
 * answer, result is the special; the user's liked specials come as result.list.
 */
public class SpecialDetailsData extends PublicUseBean<SpecialDetailsData> {

    private int id;
    private String name;
    private String subhead;
    private String coverurl;
    /**
     * Count of contents carried as a string, not an int.
     */
    public String storycount;
    public SpecialCollectionData specialCollectionData;
    public List<SpecialDetailsData> list;

    public static SpecialDetailsData parse(String json) {
        return BeanParseUtil.parse(json, SpecialDetailsData.class);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubhead() {
        return subhead;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    public String getCoverurl() {
        return coverurl;
    }

    public void setCoverurl(String coverurl) {
        this.coverurl = coverurl;
    }
}
