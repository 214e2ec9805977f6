/*
 * Here the result is a list of Tag entries rather than another InterestTag; parse builds the
 * envelope, and each Tag is a plain serializable record with public fields.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The interest tags a user can choose, with whether each is chosen (isselect not 0).
 */
public class InterestTag extends PublicUseBean<List<InterestTag.Tag>> {

    public static InterestTag parse(String json) {
        return BeanParseUtil.parse(json, InterestTag.class);
    }

    public static class Tag implements Serializable {
        public int tagid;
        public String icon;
        public String iconSelected;
        public int isselect;
    }
}
