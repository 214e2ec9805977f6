/*
 * A serializable alarm-clock entry with no fields of its own; its nested Data is the parsed
 * answer, whose list holds the speaker's clocks.
 */
package com.ks.kaishustory.bean.robot;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;
import java.util.List;

/**
 * One of the speaker's alarm clocks.
 */
public class ClockListItem implements Serializable {

    /** The speaker's clocks. */
    public static class Data extends PublicUseBean<Data> {
        public List<ClockListItem> list;

        public static Data parse(String json) {
            return BeanParseUtil.parse(json, Data.class);
        }
    }
}
