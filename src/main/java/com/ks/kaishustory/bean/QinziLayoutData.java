/*
 * Turns the first page's layout blocks into display rows and reports the last block's id and
 * layout code. A missing or empty list gives no rows and zeros rather than failing.
 */
package com.ks.kaishustory.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The parenting tab's first page: its layout blocks; the last one is continued by the next pages.
 */
public class QinziLayoutData extends PublicUseBean<QinziLayoutData> {

    public List<QinziLayout> list;

    public static QinziLayoutData parse(String json) {
        return BeanParseUtil.parse(json, QinziLayoutData.class);
    }

    /**
     * Each non-null block adds its rows in list order and is given its position i. A null block is
     * skipped but still uses up an index. This call passes true where QinziLayoutPageNextData
     * passes false.
     */
    public List<QinziCustomShowItem> changeToShowItem() {
        List<QinziCustomShowItem> rows = new ArrayList<>();
        if (list == null) {
            return rows;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null) {
                rows.addAll(list.get(i).toShowItems(i, true));
            }
        }
        return rows;
    }

    private QinziLayout last() {
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public int getLastlayoutid() {
        QinziLayout last = last();
        return last == null ? 0 : last.layoutid;
    }

    public int getLastlayout() {
        QinziLayout last = last();
        return last == null ? 0 : last.layout;
    }
}
