package com.ks.kaishustory.bean.robot;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

/**
 * Whether the user has a smart speaker bound (bind 1), its device id and the Wi-Fi name prefix of its set-up network.
 */
public class RobotBindData extends PublicUseBean<RobotBindData> {

    public String wifiName;
    public int bind;
    public String deviceId;

    public static RobotBindData parse(String json) {
        return BeanParseUtil.parse(json, RobotBindData.class);
    }
}
