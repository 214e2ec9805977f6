/*
 * A bare serializable record with public fields and no behaviour; HomeButtonItemData keeps a list
 * of these.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

/**
 * One navigation button of a home tab: its icon, title and where it leads.
 */
public class HomeButtonItem implements Serializable {

    public String iconurl;
    public String title;
    public String link;
}
