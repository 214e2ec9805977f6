/*
 * A serializable tag with an id and a title; getTagid/setTagid and getTagname/setTagname read and
 * write those same two fields, so both namings see one value.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class TagBean implements Serializable {

    public String id;
    public String title;

    public TagBean() {
    }

    public TagBean(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getTagid() { return id; }
    public void setTagid(String tagid) { this.id = tagid; }
    public String getTagname() { return title; }
    public void setTagname(String tagname) { this.title = tagname; }
}
