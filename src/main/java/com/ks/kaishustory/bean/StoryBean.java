/*
 * Holds one story as parsed from answers and kept in lists, downloads and play history. It is a
 * flat record of private fields with getters and setters, plus a few public fields and derived
 * checks. The derived methods read raw integer codes: voicetype picks the media kind, alreadybuy 1
 * means bought, ispreparation 0 means released and vipright 1 grants a membership right.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

/**
 * One story (audio, or video for some voice types) as the backend and the play history hold it.
 */
public class StoryBean implements Serializable {

    private int storyid;
    private String storyname;
    private int playcount;
    private String iconurl;
    private String coverurl;
    private String buyurl;
    private String voiceurl;
    private int audiosize;
    /**
     * Length as display text, stored apart from the numeric duration; nothing here keeps the two
     * in step.
     */
    private String timetext;
    private String createtime;
    private int duration;
    /** Percentage of the story watched or heard so far. */
    private int progress;
    /**
     * Media kind code. The is...VoiceType methods test it against 2, 6, 7 and 100, and
     * getIdTypeKey joins it to storyid.
     */
    private int voicetype;
    private String summary;
    private int ablumId;
    private String ablumname;
    private long listenedtimestamp;
    private String feetype;
    private String subhead;
    private int banduid;
    private int articleid;
    /**
     * 1 means bought. isAlreadybuyed and isNotbuyed both test for exactly 1, so any other value, 0
     * included, counts as not bought.
     */
    private int alreadybuy;
    /**
     * isNotPreparation is true only for 0; any non-zero value counts as in preparation.
     */
    private int ispreparation;
    private CommonProductsBean product;
    private int commentcount;
    private String path;
    private int readcount;
    private String author;
    private int repeatcount;
    /**
     * 1 grants the membership right. isHaveVipStoryRight tests for exactly 1, and there is no
     * getter for the raw value.
     */
    private int vipright;
    private String authordescribe;
    /**
     * Public, unlike the private ablumId and ablumname, which hold album data separately. Nothing
     * here keeps the three in step.
     */
    public AblumBean album;

    public int getStoryid() { return storyid; }
    public void setStoryid(int storyid) { this.storyid = storyid; }
    public String getStoryname() { return storyname; }
    public void setStoryname(String storyname) { this.storyname = storyname; }
    public int getPlaycount() { return playcount; }
    public void setPlaycount(int playcount) { this.playcount = playcount; }
    public String getIconurl() { return iconurl; }
    public void setIconurl(String iconurl) { this.iconurl = iconurl; }
    public String getCoverurl() { return coverurl; }
    public void setCoverurl(String coverurl) { this.coverurl = coverurl; }
    public String getBuyurl() { return buyurl; }
    public void setBuyurl(String buyurl) { this.buyurl = buyurl; }
    public String getVoiceurl() { return voiceurl; }
    public void setVoiceurl(String voiceurl) { this.voiceurl = voiceurl; }
    /** The voice url as stored in the play history. */
    public String getVoiceurlBBB() { return voiceurl; }
    public int getAudiosize() { return audiosize; }
    public void setAudiosize(int audiosize) { this.audiosize = audiosize; }
    public String getTimetext() { return timetext; }
    public void setTimetext(String timetext) { this.timetext = timetext; }
    public String getCreatetime() { return createtime; }
    public void setCreatetime(String createtime) { this.createtime = createtime; }
    public int getDuration() { return duration; }
    /**
     * Nothing here limits the stored value to the 0 to 100 range a percentage implies.
     */
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public void setDuration(int duration) { this.duration = duration; }
    public int getVoicetype() { return voicetype; }
    public void setVoicetype(int voicetype) { this.voicetype = voicetype; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public int getAblumId() { return ablumId; }
    /**
     * Changes only this int, not the album object.
     */
    public void setAblumId(int ablumId) { this.ablumId = ablumId; }
    public String getAblumname() { return ablumname; }
    public void setAblumname(String ablumname) { this.ablumname = ablumname; }
    public long getListenedtimestamp() { return listenedtimestamp; }
    public void setListenedtimestamp(long listenedtimestamp) { this.listenedtimestamp = listenedtimestamp; }
    public String getFeetype() { return feetype; }
    public void setFeetype(String feetype) { this.feetype = feetype; }
    public String getSubhead() { return subhead; }
    public void setSubhead(String subhead) { this.subhead = subhead; }
    public int getBanduid() { return banduid; }
    public void setBanduid(int banduid) { this.banduid = banduid; }
    public int getArticleid() { return articleid; }
    public void setArticleid(int articleid) { this.articleid = articleid; }
    public int getAlreadybuy() { return alreadybuy; }
    public void setAlreadybuy(int alreadybuy) { this.alreadybuy = alreadybuy; }
    public boolean isAlreadybuyed() { return alreadybuy == 1; }
    public int getIspreparation() { return ispreparation; }
    public void setIspreparation(int ispreparation) { this.ispreparation = ispreparation; }
    public boolean isNotPreparation() { return ispreparation == 0; }

    /** The story's 1-based place in a speaker channel's list, sent when a row asks the speaker to play it. */
    private int robotIndex;
    public int getRobotIndex() { return robotIndex; }
    public void setRobotIndex(int robotIndex) { this.robotIndex = robotIndex; }
    public CommonProductsBean getProduct() { return product; }
    /** The story a radio list marks as the one playing. */
    public boolean isCheck;
    /** 1 when the story belongs to a column rather than a story list. */
    public int iscolumn;
    public void setProduct(CommonProductsBean product) { this.product = product; }

    /** Key of the story in lists that hold stories of several voice types. */
    public String getIdTypeKey() {
        // Example: storyid 12 with voicetype 6 gives "12_6", so the same id under two voice types
        // yields two different keys.
        return storyid + "_" + voicetype;
    }

    /** The course video (selection) an entry of a course's download list is. */
    private int selectionId;
    public int getSelectionId() { return selectionId; }
    public void setSelectionId(int selectionId) { this.selectionId = selectionId; }

    public int getCommentcount() { return commentcount; }
    public void setCommentcount(int commentcount) { this.commentcount = commentcount; }
    /** Local file the download of this story goes to. */
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    /** Readers of the story's article. */
    public int getReadcount() { return readcount; }
    public void setReadcount(int readcount) { this.readcount = readcount; }

    /** Micro-lesson audio (voice type 2): the album page shows it as a lesson list. */
    public boolean isMMWKVoiceType() { return voicetype == 2; }
    /** Training-camp course video (voice type 6). */
    public boolean isVideoVoiceType() { return voicetype == 6; }
    /** Video course (voice type 7). */
    public boolean isVideoCourseVoiceType() { return voicetype == 7; }
    /** Parenting video fragment (voice type 100). */
    public boolean isVideoFragmentVoiceType() { return voicetype == 100; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getAuthordescribe() { return authordescribe; }
    public void setAuthordescribe(String authordescribe) { this.authordescribe = authordescribe; }

    /** Times the story stands in a user album in a row. */
    public int getRepeatcount() { return repeatcount; }
    public void setRepeatcount(int repeatcount) { this.repeatcount = repeatcount; }
    /**
     * Exact negation of isAlreadybuyed: true for every alreadybuy value except 1.
     */
    public boolean isNotbuyed() { return alreadybuy != 1; }
    /** Whether membership lets the user hear this story without buying it. */
    public boolean isHaveVipStoryRight() { return vipright == 1; }
    public void setVipright(int vipright) { this.vipright = vipright; }
    /** The comment group the story's comments go to (sent with a new comment). */
    public String groupType;
    /**
     * Defaults to false, so a bean counts as a plain story unless setSpecial(true) is called.
     */
    private boolean special;
    /** True for a column (special) rather than a story: its comments send no praise notice. */
    public boolean isSpecial() { return special; }
    public void setSpecial(boolean special) { this.special = special; }
    private int auditiduration;
    private boolean grouplast;
    private long saletime;
    /** Seconds of the story that can be heard before buying; 0 for none. */
    public int getAuditiduration() { return auditiduration; }
    public void setAuditiduration(int auditiduration) { this.auditiduration = auditiduration; }
    /** True for the last story of its group (module) in a product. */
    public boolean isGroupLast() { return grouplast; }
    public void setGrouplast(boolean grouplast) { this.grouplast = grouplast; }
    /** When a story announced but not out yet comes out (ms since 1970). */
    public long getSaletime() { return saletime; }
    public void setSaletime(long saletime) { this.saletime = saletime; }
    private java.util.List<String> tagnames;
    /**
     * Never returns null: a missing list yields a fresh empty ArrayList, so adding to that result
     * stores nothing in this bean. Adding to a non-null result changes the bean's own list.
     */
    public java.util.List<String> getTagnames() { return tagnames == null ? new java.util.ArrayList<String>() : tagnames; }
    /** Ticked in a list that picks stories (batch download or delete, adding to an album). */
    private transient boolean bSelect;
    /**
     * Because bSelect is transient, a copy made through Java serialization always starts unticked;
     * the tick lives only in this object.
     */
    public boolean isbSelect() { return bSelect; }
    public void setbSelect(boolean bSelect) { this.bSelect = bSelect; }
}
