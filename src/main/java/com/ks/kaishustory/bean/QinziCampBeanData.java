/*
 * Same shape as the album page but for camps: each camp is reached as list.get(i).camp, and
 * nothing here parses text by itself.
 */
package com.ks.kaishustory.bean;

import com.ks.kaishustory.bean.trainingcamp.Camp;

import java.io.Serializable;
import java.util.List;

/**
 * A page of training camps, each in a wrapper.
 */
public class QinziCampBeanData implements Serializable {

    public List<CampWrapper> list;
    public boolean more;
    public int page_no;
    public int total_count;

    public static class CampWrapper implements Serializable {
        public Camp camp;
    }
}
