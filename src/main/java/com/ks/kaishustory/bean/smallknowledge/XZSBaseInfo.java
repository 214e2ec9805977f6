/*
 * Parses a small-knowledge column's base data with BeanParseUtil into public fields that callers
 * read directly.
 */
package com.ks.kaishustory.bean.smallknowledge;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

/**
 * A small-knowledge column: name, pictures, kind ("storyColumn" or "mmwkColumn") and
 * subscription; the answer's result is again an XZSBaseInfo.
 */
public class XZSBaseInfo extends PublicUseBean<XZSBaseInfo> {

    public String name;
    public String iconurl;
    public String coverurl;
    public String contenttype;
    /**
     * A plain int count of subscribers.
     */
    public int subscribecount;
    /**
     * True when the answer marks the current user as subscribed.
     */
    public boolean usersubstatus;
    public String shareurl;

    public static XZSBaseInfo parse(String json) {
        return BeanParseUtil.parse(json, XZSBaseInfo.class);
    }
}
