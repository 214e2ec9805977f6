/*
 * Groups one day of a column: its heading, its sale time as text, a card flag and the layout items
 * shown under it.
 */
package com.ks.kaishustory.bean.smallknowledge;

import com.ks.kaishustory.bean.StoryLayoutItem;

import java.io.Serializable;
import java.util.List;

/**
 * One day of a column: its title, sale date, whether it gives a knowledge card, and its items.
 */
public class XZSDay implements Serializable {

    public String grouptitle;
    public String saletime;
    public boolean hascolumncard;
    public List<StoryLayoutItem> list;
}
