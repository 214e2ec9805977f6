/*
 * Holds one row of a unified comment list: a comment's own fields plus a generic data slot for
 * header rows, with getItemType giving the adapter the row kind. Fields are private behind
 * accessors, except gifthatsurl, which is read directly. The flags showAll, hasEllipsis,
 * currentMsg and bvoiceing carry display state between binds of the same row.
 */
package com.ks.kaishustory.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * One row of a comment list as the comment lists show it: a header (102 story title, 104 camp
 * title, 106 count title, 108 count title with the write button), a comment (100, 103, 105) or the
 * empty placeholder (107). A comment's type: 1 text, 2 voice, 3 picture, 4 video, 5 voice and text,
 * 6 text and pictures, 7 text and video; commentUrl holds the voice, picture(s) or video address.
 */
public class CommentsCompatible implements MultiItemEntity, Serializable {

    /**
     * Starts at 0, which is none of the listed kinds, so every row needs setItemType before it is
     * shown.
     */
    private int itemType;
    /**
     * Typed as Object, so each reader casts it according to itemType; a wrong cast fails only at
     * run time.
     */
    private Object data;
    private long commentId;
    private String comment;
    private String commentUrl;
    private int type;
    private int duration;
    private String headImgUrl;
    /**
     * Public with no accessor, unlike the fields around it.
     */
    public String gifthatsurl;
    private String userName;
    private String userId;
    private long createTime;
    private int istop;
    private int isboutique;
    private int ksay;
    private int praiseStatus;
    /**
     * An int here, while Comment keeps praisecount as text, so moving a count between them needs
     * parsing.
     */
    private int praiseCount;
    private String videoCover;
    private int imgType;
    /**
     * Width and height default to 0 until set, so sizing code must handle a zero before dividing
     * by either.
     */
    private int imgWidth;
    private int imgHeight;
    private boolean currentMsg;
    private boolean bvoiceing;
    /**
     * Defaults to false and is touched only through isShowAll and setShowAll.
     */
    private boolean showAll;
    /**
     * Boxed so that null can stay apart from false; unboxing it while it is null throws
     * NullPointerException.
     */
    private Boolean hasEllipsis;
    /**
     * No helper like Comment.hasComment checks this list, so callers must test it for null
     * themselves.
     */
    private List<CommentMsgItem> replylist;

    @Override
    public int getItemType() { return itemType; }
    /**
     * The only way to set the row kind, since no constructor takes it.
     */
    public void setItemType(int itemType) { this.itemType = itemType; }
    /** What a header row shows, e.g. the story (StoryBean) of a 102 title. */
    public Object getData() { return data; }
    public void setData(Object data) { this.data = data; }
    public long getCommentId() { return commentId; }
    public void setCommentId(long commentId) { this.commentId = commentId; }
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    public String getCommentUrl() { return commentUrl; }
    public void setCommentUrl(String commentUrl) { this.commentUrl = commentUrl; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    /** Voice length in seconds. */
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public String getHeadImgUrl() { return headImgUrl; }
    public void setHeadImgUrl(String headImgUrl) { this.headImgUrl = headImgUrl; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    /** Milliseconds since 1970. */
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public int getIstop() { return istop; }
    public void setIstop(int istop) { this.istop = istop; }
    public int getIsboutique() { return isboutique; }
    public void setIsboutique(int isboutique) { this.isboutique = isboutique; }
    public int getKsay() { return ksay; }
    public void setKsay(int ksay) { this.ksay = ksay; }
    /** 1 when the user praised it. */
    public int getPraiseStatus() { return praiseStatus; }
    public void setPraiseStatus(int praiseStatus) { this.praiseStatus = praiseStatus; }
    public int getPraiseCount() { return praiseCount; }
    public void setPraiseCount(int praiseCount) { this.praiseCount = praiseCount; }
    public String getVideoCover() { return videoCover; }
    public void setVideoCover(String videoCover) { this.videoCover = videoCover; }
    public int getImgType() { return imgType; }
    public void setImgType(int imgType) { this.imgType = imgType; }
    public int getImgWidth() { return imgWidth; }
    public void setImgWidth(int imgWidth) { this.imgWidth = imgWidth; }
    public int getImgHeight() { return imgHeight; }
    public void setImgHeight(int imgHeight) { this.imgHeight = imgHeight; }
    /** The comment the user just posted. */
    public boolean isCurrentMsg() { return currentMsg; }
    public void setCurrentMsg(boolean currentMsg) { this.currentMsg = currentMsg; }
    public boolean isBvoiceing() { return bvoiceing; }
    public void setBvoiceing(boolean bvoiceing) { this.bvoiceing = bvoiceing; }
    public boolean isShowAll() { return showAll; }
    public void setShowAll(boolean showAll) { this.showAll = showAll; }
    /** null until the text was measured. */
    public Boolean getHasEllipsis() { return hasEllipsis; }
    public void setHasEllipsis(Boolean hasEllipsis) { this.hasEllipsis = hasEllipsis; }
    public List<CommentMsgItem> getReplylist() { return replylist; }
    public void setReplylist(List<CommentMsgItem> replylist) { this.replylist = replylist; }
}
