/*
 * A serializable saved work whose ids and names are kept as received; likestotal here is text,
 * unlike the int likestotal of a works-list item.
 */
package com.ks.kaishustory.bean.bandu;

import java.io.Serializable;

/**
 * One saved work (a recording of a read-along piece).
 */
public class WorksItemData implements Serializable {
    public int recordid;
    public int voicetype;
    public int banduid;
    public String banduname;
    public String voicetypename;
    public String iconurl;
    /** When it was recorded, ms since 1970 as text. */
    public String createtime;
    public String likestotal;
}
