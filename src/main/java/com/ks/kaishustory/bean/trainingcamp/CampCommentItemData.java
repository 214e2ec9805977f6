/*
 * One bean serves two uses: a camp comment parsed from the answer, and a row of a multi-type list
 * whose view type getItemType takes from itemType. The fields before the itemType block describe
 * the comment itself; the later ones add ids, praise, replies and sign-in data, plus row-only
 * values such as the title, total, empty text and bottom line. isShowAll, hasEllipsis and
 * bvoiceing live on the bean, so that state follows the item when its row is bound again.
 */
package com.ks.kaishustory.bean.trainingcamp;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A comment (homework) in a training camp. commentType: 1 text, 2 voice, 3 picture, 4 video,
 * 5 text with voice, 6 text with picture, 7 text with video. commentUrl is the voice, video or
 * picture url (several pictures joined by commas); imgType 1 landscape, 2 portrait.
 * isShowAll, hasEllipsis and bvoiceing are display state kept by the list.
 */
public class CampCommentItemData implements MultiItemEntity, Serializable {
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
    /**
     * A Boolean rather than boolean, so it starts as null, a third state beside true and false.
     */
    public Boolean hasEllipsis;
    public boolean bvoiceing;

    // A row of a camp comment list with replies (CourseCommentWithReplayRecyclerAdapter): itemType
    // 0/102 a comment, 101/103 a title (itemTitle, totalCount), 105 the empty row (nodataText).
    public int itemType;
    public int commentId;
    public long contentId;
    public int campId;
    public int stageId;
    public String productId;
    public String userId;
    /** 1 praised by the user. */
    public int praiseStatus;
    public int praiseCount;
    public int isTop;
    public int isBoutique;
    public List<CampCommentMsgItem> replyList;
    /** 2 a sign-in post (signTime: the sign-in count). */
    public int contentType;
    public int signTime;
    public String contentName;
    public String itemTitle;
    public int totalCount;
    public String nodataText;
    public boolean isShowBottomLine;

    /**
     * Returns itemType as it was set; a bean whose itemType is never set keeps the int default 0,
     * the comment row type.
     */
    @Override
    public int getItemType() {
        return itemType;
    }
}
