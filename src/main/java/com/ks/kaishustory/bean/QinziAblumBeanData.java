/*
 * Serializable page record with no parse method of its own; each album is reached through its
 * wrapper as list.get(i).ablum.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of albums, each in a wrapper.
 */
public class QinziAblumBeanData implements Serializable {

    public List<AblumWrapper> list;
    public boolean more;
    public int page_no;
    public int total_count;

    public static class AblumWrapper implements Serializable {
        public AblumBean ablum;
    }
}
