/*
 * Binds one page of albums together with its paging fields; parse returns null on empty or
 * malformed text.
 */
package com.ks.kaishustory.bean;

import java.util.List;

/**
 * A page of albums: the answer's result is again an AblumBeanData holding the list and the paging.
 */
public class AblumBeanData extends PublicUseBean<AblumBeanData> {

    public List<AblumBean> list;
    public boolean more;
    public int page_no;
    public int total_count;

    public static AblumBeanData parse(String json) {
        return BeanParseUtil.parse(json, AblumBeanData.class);
    }
}
