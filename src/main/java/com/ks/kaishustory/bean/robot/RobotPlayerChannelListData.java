/*
 * Parses the channel answer into a list of stories, each with a long id, a name and an icon URL;
 * parse is the only way in, and the getters just return the public fields.
 */
package com.ks.kaishustory.bean.robot;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The stories of the channel the speaker plays.
 */
public class RobotPlayerChannelListData extends PublicUseBean<RobotPlayerChannelListData> {

    public List<PlayerStoryData> list;

    public static RobotPlayerChannelListData parse(String json) {
        return BeanParseUtil.parse(json, RobotPlayerChannelListData.class);
    }

    public static class PlayerStoryData implements Serializable {
        /**
         * A long, so it compares directly with RobotDeviceUtil.getPlayingId.
         */
        public long storyId;
        public String storyName;
        public String iconUrl;

        public long getStoryId() {
            return storyId;
        }

        public String getStoryName() {
            return storyName;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }
}
