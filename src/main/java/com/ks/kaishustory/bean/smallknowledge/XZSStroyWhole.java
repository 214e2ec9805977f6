/*
 * Parses one page of a column's days. list holds the days of this page, more says whether another
 * page follows, and page_no and total_count tell where this page stands in the whole.
 */
package com.ks.kaishustory.bean.smallknowledge;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.util.List;

/**
 * A page of a column's days; the answer's result is again an XZSStroyWhole.
 */
public class XZSStroyWhole extends PublicUseBean<XZSStroyWhole> {

    public List<XZSDay> list;
    public int total_count;
    public boolean more;
    public int page_no;

    public static XZSStroyWhole parse(String json) {
        return BeanParseUtil.parse(json, XZSStroyWhole.class);
    }
}
