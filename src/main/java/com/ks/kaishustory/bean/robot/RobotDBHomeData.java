/*
 * Holds the parsed answer for the speaker's on-demand home. parse turns the JSON text into this
 * bean through BeanParseUtil, list keeps the blocks in order, and each block's list keeps the
 * entries a row needs: id, name, type, fee type and icon. The getters only return the public
 * fields, so reading either way gives the same value.
 */
package com.ks.kaishustory.bean.robot;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The speaker's on-demand home: blocks, each a title over its stories and albums.
 */
public class RobotDBHomeData extends PublicUseBean<RobotDBHomeData> {

    public List<ListBeanX> list;

    /**
     * Hands the whole mapping to BeanParseUtil; whatever it returns for bad or empty text is what
     * callers get.
     */
    public static RobotDBHomeData parse(String json) {
        return BeanParseUtil.parse(json, RobotDBHomeData.class);
    }

    public static class ListBeanX implements Serializable {
        public String title;
        public List<DBListItem> list;

        /** A story or album of a block; feetype "01" is paid. */
        public static class DBListItem implements Serializable {
            /**
             * An int here, while the channel list uses long story ids.
             */
            public int contentid;
            public String contentname;
            public String contenttype;
            public String feetype;
            public String iconurl;

            public int getContentid() {
                return contentid;
            }

            public String getContentname() {
                return contentname;
            }

            public String getContenttype() {
                return contenttype;
            }

            public String getFeetype() {
                return feetype;
            }

            public String getIconurl() {
                return iconurl;
            }
        }
    }
}
