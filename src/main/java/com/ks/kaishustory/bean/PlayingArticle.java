/*
 * Serializable record of public fields with no behaviour; readcount is a plain int.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

/**
 * A picture-and-text article of a column.
 */
public class PlayingArticle implements Serializable {

    public int articleid;
    public String articlename;
    public String iconurl;
    public int readcount;
}
