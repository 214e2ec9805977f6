/*
 * Turns one block of the parenting feed into display rows: toShowItems walks the entries, and row
 * stamps each row with the block's title, layout, ids and paging fields, so every row can be
 * traced back to its block. The layout code decides each row's type and width, and entries are
 * numbered in place through their index field.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One block of the parenting tab: a titled group of entries shown in the row style its layout code
 * names (101 theme pairs, 102 core list, 103 three across, 104 collection, 105 small knowledge,
 * 107 training camps).
 */
public class QinziLayout implements Serializable {

    public int layoutid;
    public int layout;
    public String title;
    public int showmore;
    public int nextpoint;
    public int contentId = -1;
    public int shownumber;
    public long lasterupdatedate;
    public List<QinziLayoutItem> list;

    /** Rows of this block; a title row first when withTitle. */
    public List<QinziCustomShowItem> toShowItems(int layoutIndex, boolean withTitle) {
        List<QinziCustomShowItem> rows = new ArrayList<>();
        if (withTitle) {
            // The title row carries no entry, only the block's fields, and spans all six columns.
            rows.add(row(QinziCustomShowItem.TYPE_TITLE, 6, null, layoutIndex));
        }
        // Without entries the result is just the title row, or an empty list when withTitle is
        // false.
        if (list == null) {
            return rows;
        }
        // Small knowledge puts all entries in one full-width row instead of a row each, and its
        // entries get no index.
        if (layout == 105) {
            QinziCustomShowItem knowledge = row(QinziCustomShowItem.TYPE_KNOWLEDGE, 6, null, layoutIndex);
            knowledge.qinziLayoutItems = list;
            rows.add(knowledge);
            return rows;
        }
        for (int i = 0; i < list.size(); i++) {
            QinziLayoutItem item = list.get(i);
            // Null entries are skipped but i still advances, so indices keep their gaps: entries
            // [a, null, b] give a index 0 and b index 2.
            if (item == null) {
                continue;
            }
            // Written into the entry object itself, so anyone else holding that entry sees the new
            // index.
            item.index = i;
            if (layout == 101) {
                QinziCustomShowItem r = row(QinziCustomShowItem.TYPE_A1, 3, item, layoutIndex);
                // Two half-width rows share a grid line: entries 0 and 1 form the first pair, and
                // entries 1, 3 and 5 get the right margin flag.
                r.bRightMargin = i % 2 == 1;
                rows.add(r);
            } else if (layout == 103) {
                // Span 2 puts three entries across one line.
                rows.add(row(QinziCustomShowItem.TYPE_A2, 2, item, layoutIndex));
            } else if (layout == 104) {
                rows.add(row(QinziCustomShowItem.TYPE_HEJI, 6, item, layoutIndex));
            } else if (layout == 107) {
                // Only the first entry, and only when it has a non-empty videourl, gets the
                // stressed camp row; every other camp entry is a normal row.
                boolean video = i == 0 && item.videourl != null && item.videourl.length() > 0;
                rows.add(row(video ? QinziCustomShowItem.TYPE_CAMP_STRESS : QinziCustomShowItem.TYPE_CAMP_NORMAL, 6, item, layoutIndex));
            } else {
                // Any other code, such as 102, gives one full-width A3 row per entry.
                rows.add(row(QinziCustomShowItem.TYPE_A3, 6, item, layoutIndex));
            }
        }
        return rows;
    }

    private QinziCustomShowItem row(int type, int span, QinziLayoutItem item, int layoutIndex) {
        QinziCustomShowItem r = new QinziCustomShowItem();
        r.itemType = type;
        r.spanSize = span;
        r.listenItem = item;
        r.title = title;
        r.layout = layout;
        r.layoutid = layoutid;
        r.layoutIndex = layoutIndex;
        r.contentId = contentId;
        r.lasterupdatedate = lasterupdatedate;
        r.nextpoint = nextpoint;
        r.showmore = showmore;
        r.shownumber = shownumber;
        return r;
    }
}
