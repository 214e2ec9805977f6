/*
 * Parses the speaker's skill list from JSON through BeanParseUtil; each SkillItem carries an image
 * URL, a name and a description, read directly or through getters that return the same fields.
 */
package com.ks.kaishustory.bean.robot;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;
import java.util.List;

/**
 * What the speaker can do: its skills with a picture, a name and a description.
 */
public class RobotSkillListData extends PublicUseBean<RobotSkillListData> {

    /**
     * Keeps the order of the JSON array.
     */
    public List<SkillItem> list;

    public static RobotSkillListData parse(String json) {
        return BeanParseUtil.parse(json, RobotSkillListData.class);
    }

    public static class SkillItem implements Serializable {
        public String img;
        public String name;
        public String desc;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }
    }
}
