/*
 * Parses the story tab's first page and flattens its floors into StoryCustomShowItem rows for the
 * feed. changeToShowItem walks the floors in order and emits either one advert row, or an optional
 * title row followed by a radio row or by entry rows. entryRows is static and package-visible. The
 * last-floor getters report the final floor's layout code, id, index and title.
 */
package com.ks.kaishustory.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The story tab's first page: its floors (layouts) in order, and the device tag (new or old user).
 */
public class StoryLayoutData extends PublicUseBean<StoryLayoutData> {

    public String devicetag;
    public List<StoryLayout> layoutlist;

    public static StoryLayoutData parse(String json) {
        return BeanParseUtil.parse(json, StoryLayoutData.class);
    }

    public String getDevicetag() {
        return devicetag;
    }

    /** One floor: a title row, then its entries (a grid, a horizontal list, the radio row, or an advert). */
    public static class StoryLayout implements Serializable {
        public int layout;
        public int layoutid;
        public String title;
        public String titletiptext;
        public String leftimgurl;
        public int showmore;
        public int nextpoint;
        public int contentid;
        public int shownumber;
        /** A radio floor: 1 morning call, 2 listen-to-heart, 3 bedtime; 0 for the others. */
        public int fmmode;
        public StoryLayoutAdver adver;
        public List<StoryLayoutItem> list;
    }

    private StoryLayout last() {
        return layoutlist == null || layoutlist.isEmpty() ? null : layoutlist.get(layoutlist.size() - 1);
    }

    public int getLastlayout() {
        return last() == null ? 0 : last().layout;
    }

    public int getLastlayoutid() {
        return last() == null ? 0 : last().layoutid;
    }

    public int getLastLayoutIndex() {
        // Gives the index of the last floor, not a count: an empty list gives -1, while a null
        // list gives 0, the same as a list with one floor.
        return layoutlist == null ? 0 : layoutlist.size() - 1;
    }

    /**
     * Returns null when there are no floors, unlike the int getters, which fall back to 0.
     */
    public String getLastLayoutTitle() {
        return last() == null ? null : last().title;
    }

    /** Rows of the feed, floor by floor. */
    public List<StoryCustomShowItem> changeToShowItem() {
        List<StoryCustomShowItem> items = new ArrayList<>();
        if (layoutlist == null) {
            return items;
        }
        for (int i = 0; i < layoutlist.size(); i++) {
            StoryLayout l = layoutlist.get(i);
            // An advert floor becomes one 20001 row and nothing more, so its title and entries are
            // skipped. The floor's layout code, index, id, title and shown count are written into
            // the advert object itself, which changes that instance in place.
            if (l.adver != null) {
                StoryCustomShowItem row = row(l, i, 20001);
                l.adver.layout = l.layout;
                l.adver.layoutIndex = i;
                l.adver.layoutId = l.layoutid;
                l.adver.layoutTitle = l.title;
                l.adver.layoutShowNumber = l.shownumber;
                row.adver = l.adver;
                items.add(row);
                continue;
            }
            // A title row (20000) is added only when a title is present, so an empty or null title
            // gives no header.
            if (!TextUtils.isEmpty(l.title)) {
                items.add(row(l, i, 20000));
            }
            // Any fmmode above 0 gives one 20005 row after the title and skips the floor's
            // entries. For example, a titled floor with fmmode 3 yields a title row and then a
            // radio row.
            if (l.fmmode > 0) {
                StoryCustomShowItem fm = row(l, i, 20005);
                fm.fmmode = l.fmmode;
                fm.bFM = true;
                items.add(fm);
                continue;
            }
            items.addAll(entryRows(l.list, l.layout, l.layoutid, i, l.title, l.shownumber));
        }
        return items;
    }

    /**
     * Entry rows of a floor: layouts 4 and 8 (bought) are one horizontal small-card list, layout 5 a
     * horizontal big-card list; the others a grid of two cards a row.
     */
    static List<StoryCustomShowItem> entryRows(List<StoryLayoutItem> list, int layout, int layoutid, int index, String title, int shownumber) {
        List<StoryCustomShowItem> items = new ArrayList<>();
        // Null or empty entries give no rows, so a titled floor with nothing in it shows only its
        // header.
        if (list == null || list.isEmpty()) {
            return items;
        }
        // A horizontal floor becomes a single row holding the whole list: layout 5 maps to 10005,
        // and 4 and 8 map to 10004. The row holds the same list reference, not a copy.
        if (layout == 4 || layout == 5 || layout == 8) {
            StoryCustomShowItem row = new StoryCustomShowItem();
            row.itemType = layout == 5 ? 10005 : 10004;
            row.layout = layout;
            row.layoutid = layoutid;
            row.layoutIndex = index;
            row.title = title;
            row.shownumber = shownumber;
            row.storyLayoutItems = list;
            items.add(row);
            return items;
        }
        // Grid: each entry becomes one 10000 row with span 3, two to a line. For entries 0 to 4,
        // the right-side flag is set at positions 1 and 3.
        for (int j = 0; j < list.size(); j++) {
            StoryCustomShowItem row = new StoryCustomShowItem();
            row.itemType = 10000;
            row.spanSize = 3;
            row.bRightMargin = j % 2 == 1;
            row.layout = layout;
            row.layoutid = layoutid;
            row.layoutIndex = index;
            row.title = title;
            row.shownumber = shownumber;
            row.listenItem = list.get(j);
            // Writes the entry's position into the StoryLayoutItem itself, so the parsed item is
            // changed.
            row.listenItem.index = j;
            items.add(row);
        }
        return items;
    }

    /**
     * Copies a floor's header fields into a new row of the given type; the caller then sets the
     * fields specific to that kind.
     */
    private static StoryCustomShowItem row(StoryLayout l, int index, int type) {
        StoryCustomShowItem row = new StoryCustomShowItem();
        row.itemType = type;
        row.layout = l.layout;
        row.layoutid = l.layoutid;
        row.layoutIndex = index;
        row.title = l.title;
        row.titletiptext = l.titletiptext;
        row.leftimgurl = l.leftimgurl;
        row.showmore = l.showmore;
        row.nextpoint = l.nextpoint;
        row.contentId = l.contentid;
        row.shownumber = l.shownumber;
        return row;
    }
}
