/*
 * Describes a further page of one parenting layout and renders its entries into the same row type
 * the first page produces.
 */
package com.ks.kaishustory.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A further page of one parenting layout: its entries, whether more follow, and its page number.
 */
public class QinziLayoutPageNextData extends PublicUseBean<QinziLayoutPageNextData> {

    public List<QinziLayoutItem> list;
    public boolean more;
    public int page_no;
    public int layoutid;
    public String title;

    public static QinziLayoutPageNextData parse(String json) {
        return BeanParseUtil.parse(json, QinziLayoutPageNextData.class);
    }

    /** The entries as rows in the style of the given layout code. */
    public List<QinziCustomShowItem> changeToShowItem(int layout) {
        if (list == null) {
            return new ArrayList<>();
        }
        // Wraps the entries in a temporary QinziLayout that carries the caller's layout code, so
        // the rows come out styled as the block they continue. It passes index 0 and false, where
        // the first page passes the block's position and true.
        QinziLayout block = new QinziLayout();
        block.layout = layout;
        block.layoutid = layoutid;
        block.title = title;
        block.list = list;
        return block.toShowItems(0, false);
    }
}
