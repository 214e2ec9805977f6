/*
 * parse maps a channel answer onto this class, which holds either modulelist groups or
 * small-knowledge days; each Day has a group title, a sale time kept as text, and its XZSOne
 * items.
 */
package com.ks.kaishustory.bean.robot;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.ModuleProductListBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.smallknowledge.XZSOne;

import java.io.Serializable;
import java.util.List;

/**
 * A speaker channel: its stories in groups (modulelist) or its small-knowledge days, and the index
 * and name of the story last listened to (lastindex 0: none).
 */
public class RobotChannelData extends PublicUseBean<RobotChannelData> {

    /**
     * When this is 0 there is no last story, so lastname carries no meaning.
     */
    public int lastindex;
    public String lastname;
    public List<ModuleProductListBean> modulelist;
    public List<Day> days;

    public static RobotChannelData parse(String json) {
        return BeanParseUtil.parse(json, RobotChannelData.class);
    }

    public static class Day implements Serializable {
        public String grouptitle;
        public String saletime;
        public List<XZSOne> list;
    }
}
