/*
 * Section entry for a sectioned list of XZSOne items or headers that also carries a date string,
 * empty unless a constructor or setter supplies one.
 */
package com.ks.kaishustory.adapter.robot;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.ks.kaishustory.bean.smallknowledge.XZSOne;

public class RobotXZSTypeSection extends SectionEntity<XZSOne> {

    private String mDateStr = "";
    public RobotXZSTypeSection(boolean isHeader, String header, String dateStr) {
        super(isHeader, header);
        this.mDateStr = dateStr;
    }

    public RobotXZSTypeSection(XZSOne t,String dateStr){
        super(t);
        this.mDateStr = dateStr;
    }

    public String getmDateStr() {
        return mDateStr;
    }

    public void setmDateStr(String mDateStr) {
        this.mDateStr = mDateStr;
    }
}
