/*
 * Holds a camp ceremony block that parse reads from JSON by handing the string and this class to
 * BeanParseUtil.
 */
package com.ks.kaishustory.bean.trainingcamp;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

public class SchoolEnterData extends PublicUseBean<SchoolEnterData> {

    public CampCeremony campCeremony;

    public static SchoolEnterData parse(String json) {
        return BeanParseUtil.parse(json, SchoolEnterData.class);
    }

    /**
     * CampCeremony is a non-static inner class, so each instance keeps a reference to an enclosing
     * SchoolEnterData, and direct construction needs one, as in outer.new CampCeremony().
     */
    public class CampCeremony {

        public int duration;
        public String learningPath;
        public String teacherHeadimg;
        public String teacherBrief;
        public String teacherWroteVoice;
        public String teacherName;
        public String headImgUrl;
        public String teacherWrote;
        public String coursePreview;
    }
}
