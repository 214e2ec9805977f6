package com.ks.kaishustory.bean.bandu;

import java.io.Serializable;

/**
 * One saved work (a recording of a read-along piece).
 */
public class WorksItemData implements Serializable {
    public int recordid;
    public int voicetype;
    public int banduid;
}
