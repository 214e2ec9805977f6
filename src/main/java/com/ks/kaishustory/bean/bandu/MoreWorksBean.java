/*
 * Serves only as a namespace for RecordWroksItem, a work row that mixes server fields with list
 * play state.
 */
package com.ks.kaishustory.bean.bandu;

import java.io.Serializable;

/**
 * The works of a read-along piece.
 */
public class MoreWorksBean implements Serializable {

    /** One recorded work: its performer, voice, like count and whether the user liked it (1), and its play state in the list. */
    public static class RecordWroksItem implements Serializable {
        public int recordid;
        public String userid;
        public String voiceurl;
        public int duration;
        public String headimgurl;
        public String nickname;
        public String voicetypename;
        public String createtime;
        public int likestotal;
        public int likes;
        /**
         * This field and the two below are view state rather than server data: bplaying and
         * isJustPause mark a playing or paused row, and tempProgress holds that row's progress
         * value.
         */
        public boolean bplaying;
        public boolean isJustPause;
        public int tempProgress;
    }
}
