/*
 * parse maps either answer onto this class: bind, deviceId and wifiName describe the speaker
 * binding, while albumId is read from the custom-channel answer.
 */
package com.ks.kaishustory.bean.robot;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

/**
 * The account's speaker: whether one is bound (bind == 1), its device id and the name of the
 * Wi-Fi access point it opens for set-up; or, after choosing a custom channel, its album.
 */
public class RobotBindData extends PublicUseBean<RobotBindData> {

    public int bind;
    public String deviceId;
    public String wifiName;
    /** The album made the custom channel. */
    public int albumId;

    public static RobotBindData parse(String json) {
        return BeanParseUtil.parse(json, RobotBindData.class);
    }
}
