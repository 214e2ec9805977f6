/*
 * One advert's fields, all public and bound straight from JSON by name.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class AdBanner implements Serializable {

    public int adid;
    public String title;
    public String imgurl;
    public String contenttype;
    public String contentid;
    public String linkurl;
}
