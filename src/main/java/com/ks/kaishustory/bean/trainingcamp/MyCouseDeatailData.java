/*
 * Holds the course-detail part of a training-camp response as a plain data tree. The outer object
 * groups five nested beans plus one progress number, and each bean only stores values through
 * getter and setter pairs, with no checks or derived values. Nothing here fills itself: another
 * component must call the setters, and until then object fields read as null and numeric ones as
 * 0. Only DiscussionInfoBean, its CommentBean and SignInfoBean implement Serializable, so only
 * those can be written with Java serialization; the outer class and the other nested beans cannot.
 */
package com.ks.kaishustory.bean.trainingcamp;

import java.io.Serializable;
import java.util.List;

public class MyCouseDeatailData {

    /**
     * Stays null until setCampStageCourseInfo is called with a value, so readers must check it
     * before reaching the nested course list.
     */
    private CampStageCourseInfoBean campStageCourseInfo;
    private CampStageUserBean campStageUser;
    /**
     * This classProcess is separate from CampStageCourseInfoBean's field of the same name; setting
     * one never updates the other, so code reading progress must pick one source and keep using
     * it.
     */
    private int classProcess;
    private DiscussionInfoBean discussionInfo;
    private SignInfoBean signInfo;
    private StageCremonyInfoBean stageCremonyInfo;

    public CampStageCourseInfoBean getCampStageCourseInfo() {
        return campStageCourseInfo;
    }

    public CampStageUserBean getCampStageUser() {
        return campStageUser;
    }

    public int getClassProcess() {
        return classProcess;
    }

    public DiscussionInfoBean getDiscussionInfo() {
        return discussionInfo;
    }

    public SignInfoBean getSignInfo() {
        return signInfo;
    }

    public StageCremonyInfoBean getStageCremonyInfo() {
        return stageCremonyInfo;
    }

    public void setCampStageCourseInfo(CampStageCourseInfoBean campStageCourseInfo) {
        this.campStageCourseInfo = campStageCourseInfo;
    }

    public void setCampStageUser(CampStageUserBean campStageUser) {
        this.campStageUser = campStageUser;
    }

    public void setClassProcess(int classProcess) {
        this.classProcess = classProcess;
    }

    public void setDiscussionInfo(DiscussionInfoBean discussionInfo) {
        this.discussionInfo = discussionInfo;
    }

    public void setSignInfo(SignInfoBean signInfo) {
        this.signInfo = signInfo;
    }

    public void setStageCremonyInfo(StageCremonyInfoBean stageCremonyInfo) {
        this.stageCremonyInfo = stageCremonyInfo;
    }

    /**
     * Course block of one stage: the item list plus status numbers stored as ints rather than
     * booleans, so callers compare them with numbers and an unset value reads as 0.
     */
    public static class CampStageCourseInfoBean {

        /**
         * The list reference is stored and returned as given, with no copy, so changes made
         * through the getter's result also show up in this bean.
         */
        private List<CampCourseItemData> campStageCourseVoList;
        private int classProcess;
        private long courseId;
        private int isContinue;
        private int isEnd;
        private int startStatus;
        /**
         * Kept as free text; no parsing or format check happens here.
         */
        private String updateFrequency;

        public List<CampCourseItemData> getCampStageCourseVoList() {
            return campStageCourseVoList;
        }

        public int getClassProcess() {
            return classProcess;
        }

        public long getCourseId() {
            return courseId;
        }

        public int getIsContinue() {
            return isContinue;
        }

        public int getIsEnd() {
            return isEnd;
        }

        public int getStartStatus() {
            return startStatus;
        }

        public String getUpdateFrequency() {
            return updateFrequency;
        }

        public void setCampStageCourseVoList(List<CampCourseItemData> campStageCourseVoList) {
            this.campStageCourseVoList = campStageCourseVoList;
        }

        public void setClassProcess(int classProcess) {
            this.classProcess = classProcess;
        }

        public void setCourseId(long courseId) {
            this.courseId = courseId;
        }

        public void setIsContinue(int isContinue) {
            this.isContinue = isContinue;
        }

        public void setIsEnd(int isEnd) {
            this.isEnd = isEnd;
        }

        public void setStartStatus(int startStatus) {
            this.startStatus = startStatus;
        }

        public void setUpdateFrequency(String updateFrequency) {
            this.updateFrequency = updateFrequency;
        }
    }

    /**
     * A user's standing in a stage; every field is an int, so a missing value cannot be told apart
     * from 0.
     */
    public static class CampStageUserBean {

        private int graduationStatus;
        /**
         * stageId is also kept separately in the discussion, sign and ceremony beans; nothing
         * keeps those copies in step.
         */
        private int stageId;
        private int userId;
        private int userType;

        public int getGraduationStatus() {
            return graduationStatus;
        }

        public int getStageId() {
            return stageId;
        }

        public int getUserId() {
            return userId;
        }

        public int getUserType() {
            return userType;
        }

        public void setGraduationStatus(int graduationStatus) {
            this.graduationStatus = graduationStatus;
        }

        public void setStageId(int stageId) {
            this.stageId = stageId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }
    }

    /**
     * Discussion summary for a stage; it implements Serializable together with CommentBean, so a
     * DiscussionInfoBean and the comment it holds can be written and read as one object graph.
     */
    public static class DiscussionInfoBean implements Serializable{

        private int campId;
        private CommentBean comment;
        private String notice;
        /**
         * productId is a String here but a long in SignInfoBean, so comparing the two needs an
         * explicit conversion such as Long.parseLong on this value, which throws
         * NumberFormatException on non-numeric text.
         */
        private String productId;
        private int stageId;
        private int totalCount;

        public int getCampId() {
            return campId;
        }

        public CommentBean getComment() {
            return comment;
        }

        public String getNotice() {
            return notice;
        }

        public String getProductId() {
            return productId;
        }

        public int getStageId() {
            return stageId;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setCampId(int campId) {
            this.campId = campId;
        }

        public void setComment(CommentBean comment) {
            this.comment = comment;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setStageId(int stageId) {
            this.stageId = stageId;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        /**
         * One comment attached to the discussion; every field, including replyCount, is a String,
         * so a count such as "12" must be parsed before any arithmetic.
         */
        public static class CommentBean implements Serializable{

            private String content;
            private String headImg;
            private String nickname;
            private String replyCount;
            private String title;

            public String getContent() {
                return content;
            }

            public String getHeadImg() {
                return headImg;
            }

            public String getNickname() {
                return nickname;
            }

            public String getReplyCount() {
                return replyCount;
            }

            public String getTitle() {
                return title;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setReplyCount(String replyCount) {
                this.replyCount = replyCount;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }

    /**
     * Sign-in state for a stage; all its fields are primitives or Strings, so serializing it needs
     * nothing beyond the Serializable marker.
     */
    public static class SignInfoBean implements Serializable {

        private int campId;
        /**
         * campTitle is public while the other fields are private, so it can be written either
         * directly or through setCampTitle; both touch the same field.
         */
        public String campTitle;
        private String date;
        private int guideType;
        /**
         * The accessor pair isDelayToPostData and setDelayToPostData follows the JavaBeans boolean
         * convention and names the property delayToPostData, while the field itself is named
         * isDelayToPostData, so tools reading fields and tools reading properties see different
         * names.
         */
        private boolean isDelayToPostData;
        private long productId;
        /**
         * Open, close and date values are kept as raw strings; no time parsing or ordering check
         * is done, so an open time later than the close time is stored as is.
         */
        private String signCloseTime;
        private String signDesc;
        private String signOpenTime;
        private int signStatus;
        private int stageId;
        private int totalCount;

        public int getCampId() {
            return campId;
        }

        public String getCampTitle() {
            return campTitle;
        }

        public String getDate() {
            return date;
        }

        public int getGuideType() {
            return guideType;
        }

        public long getProductId() {
            return productId;
        }

        public String getSignCloseTime() {
            return signCloseTime;
        }

        public String getSignDesc() {
            return signDesc;
        }

        public String getSignOpenTime() {
            return signOpenTime;
        }

        public int getSignStatus() {
            return signStatus;
        }

        public int getStageId() {
            return stageId;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public boolean isDelayToPostData() {
            return isDelayToPostData;
        }

        public void setCampId(int campId) {
            this.campId = campId;
        }

        public void setCampTitle(String campTitle) {
            this.campTitle = campTitle;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDelayToPostData(boolean delayToPostData) {
            isDelayToPostData = delayToPostData;
        }

        public void setGuideType(int guideType) {
            this.guideType = guideType;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }

        public void setSignCloseTime(String signCloseTime) {
            this.signCloseTime = signCloseTime;
        }

        public void setSignDesc(String signDesc) {
            this.signDesc = signDesc;
        }

        public void setSignOpenTime(String signOpenTime) {
            this.signOpenTime = signOpenTime;
        }

        public void setSignStatus(int signStatus) {
            this.signStatus = signStatus;
        }

        public void setStageId(int stageId) {
            this.stageId = stageId;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }
    }

    /**
     * Ceremony details for a stage; the status values are ints and the notice, certificate and
     * times are raw strings, all stored without validation.
     */
    public static class StageCremonyInfoBean {

        private int campId;
        private String enrolmentNotice;
        private int enrolmentNoticeStatus;
        private int graduationCertiStatus;
        private String graduationCertificate;
        private String graduationTime;
        private String smallProgramCodeUrl;
        private int stageId;
        /**
         * startStatus here is separate from CampStageCourseInfoBean.startStatus; each bean keeps
         * its own copy and nothing syncs them.
         */
        private int startStatus;
        private String startTime;

        public int getCampId() {
            return campId;
        }

        public String getEnrolmentNotice() {
            return enrolmentNotice;
        }

        public int getEnrolmentNoticeStatus() {
            return enrolmentNoticeStatus;
        }

        public int getGraduationCertiStatus() {
            return graduationCertiStatus;
        }

        public String getGraduationCertificate() {
            return graduationCertificate;
        }

        public String getGraduationTime() {
            return graduationTime;
        }

        public String getSmallProgramCodeUrl() {
            return smallProgramCodeUrl;
        }

        public int getStageId() {
            return stageId;
        }

        public int getStartStatus() {
            return startStatus;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setCampId(int campId) {
            this.campId = campId;
        }

        public void setEnrolmentNotice(String enrolmentNotice) {
            this.enrolmentNotice = enrolmentNotice;
        }

        public void setEnrolmentNoticeStatus(int enrolmentNoticeStatus) {
            this.enrolmentNoticeStatus = enrolmentNoticeStatus;
        }

        public void setGraduationCertiStatus(int graduationCertiStatus) {
            this.graduationCertiStatus = graduationCertiStatus;
        }

        public void setGraduationCertificate(String graduationCertificate) {
            this.graduationCertificate = graduationCertificate;
        }

        public void setGraduationTime(String graduationTime) {
            this.graduationTime = graduationTime;
        }

        public void setSmallProgramCodeUrl(String smallProgramCodeUrl) {
            this.smallProgramCodeUrl = smallProgramCodeUrl;
        }

        public void setStageId(int stageId) {
            this.stageId = stageId;
        }

        public void setStartStatus(int startStatus) {
            this.startStatus = startStatus;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }
}
