/*
 * parse maps the answer onto this class; both fields are strings, so checking for a purchase is a
 * string comparison with "1", and productId needs parsing before any numeric use.
 */
package com.ks.kaishustory.bean.robot;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

/**
 * Whether the user bought a paid story or album of the speaker ("1" bought) and the product that
 * sells it.
 */
public class RobotBuyStateData extends PublicUseBean<RobotBuyStateData> {

    public String alreadyBuy;
    public String productId;

    public static RobotBuyStateData parse(String json) {
        return BeanParseUtil.parse(json, RobotBuyStateData.class);
    }
}
