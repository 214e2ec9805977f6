package com.ks.kaishustory.bean.trainingcamp;

import java.io.Serializable;

/**
 * A comment (homework) in a training camp. commentType: 1 text, 2 voice, 3 picture, 4 video,
 * 5 text with voice, 6 text with picture, 7 text with video. commentUrl is the voice, video or
 * picture url (several pictures joined by commas); imgType 1 landscape, 2 portrait.
 * isShowAll, hasEllipsis and bvoiceing are display state kept by the list.
 */
public class CampCommentItemData implements Serializable {
    public int commentType;
    public String comment;
    public String commentUrl;
    public String videoCover;
    public int imgType;
    public int imgWidth;
    public int imgHeight;
    /** Voice length in seconds. */
    public int duration;
    /** Milliseconds since the epoch. */
    public long createTime;
    public String headImgUrl;
    public String nickname;
    /** The camp a sign-in post belongs to, copied from the sign data. */
    public String campTitle;
    public String gifthatsurl;
    /** The last comment of its block on a camp's description. */
    public boolean isLastOne;
    public int stageSn;

    public boolean isShowAll;
    public Boolean hasEllipsis;
    public boolean bvoiceing;
}
