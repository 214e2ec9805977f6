/*
 * Holds one more page of the story tab's last floor, parsed from JSON by parse, and turns its
 * items into show rows through StoryLayoutData.entryRows, reusing the layout, id, index and title
 * of the first page's last floor.
 */
package com.ks.kaishustory.bean;

import java.util.List;

/**
 * A next page of the story tab: more entries of its last floor.
 */
public class StoryLayoutPageNextData extends PublicUseBean<StoryLayoutPageNextData> {

    public List<StoryLayoutItem> list;
    public boolean more;
    public int page_no;

    public static StoryLayoutPageNextData parse(String json) {
        return BeanParseUtil.parse(json, StoryLayoutPageNextData.class);
    }

    /** Rows of this page, shown as entries of the first page's last floor. */
    public List<StoryCustomShowItem> changeToShowItem(int lastLayout, int lastLayoutId, int lastLayoutIndex, String lastLayoutTitle) {
        // The trailing 0 goes to entryRows unchanged; the rows come from list as received.
        return StoryLayoutData.entryRows(list, lastLayout, lastLayoutId, lastLayoutIndex, lastLayoutTitle, 0);
    }
}
