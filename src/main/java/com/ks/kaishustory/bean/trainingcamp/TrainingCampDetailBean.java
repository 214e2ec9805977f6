/*
 * Top-level camp detail response: parse passes the JSON string and this class to BeanParseUtil,
 * and the result exposes layout sections, product info and a nested MyCouseDeatailData through
 * getter and setter pairs. Each CampLayoutListBean entry describes one section with text, a
 * comment list or an object payload, and can be shallow-copied with clone. Fields are private with
 * accessors, unlike the public-field style of MyLogisticsInfo and SchoolEnterData.
 */
package com.ks.kaishustory.bean.trainingcamp;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.util.List;

public class TrainingCampDetailBean extends PublicUseBean<TrainingCampDetailBean> {

    /**
     * 是否可以在详情直接回放
     */
    private int hasVideo;
    private List<CampLayoutListBean> campLayoutList;
    private CampProductInfoData campProductInfo;

    /**
     * Stays null until set, so readers of getMyCoursedetail must check it before reaching its
     * nested beans.
     */
    private MyCouseDeatailData myCoursedetail;

    public static TrainingCampDetailBean parse(String json) {
        return BeanParseUtil.parse(json, TrainingCampDetailBean.class);
    }


    public List<CampLayoutListBean> getCampLayoutList() {
        return campLayoutList;
    }

    public CampProductInfoData getCampProductInfo() {
        return campProductInfo;
    }

    public int getHasVideo() {
        return hasVideo;
    }

    public MyCouseDeatailData getMyCoursedetail() {
        return myCoursedetail;
    }

    public void setCampLayoutList(List<CampLayoutListBean> campLayoutList) {
        this.campLayoutList = campLayoutList;
    }

    public void setCampProductInfo(CampProductInfoData campProductInfo) {
        this.campProductInfo = campProductInfo;
    }

    public void setHasVideo(int hasVideo) {
        this.hasVideo = hasVideo;
    }

    public void setMyCoursedetail(MyCouseDeatailData myCoursedetail) {
        this.myCoursedetail = myCoursedetail;
    }


    /**
     * One layout section. It carries several content slots side by side (content, textContent,
     * listContent, objContent), and any slot may be null or empty, since nothing here fills or
     * checks them.
     */
    public static class CampLayoutListBean implements Cloneable{

        private int campId;
        private String content;
        private int id;
        private List<CampCommentItemData> listContent;
        private String moreNextType;
        private CampObjData objContent;
        private int showMore;
        private int shrink;
        /**
         * sort is only stored; this class never orders the layout list.
         */
        private int sort;
        private String textContent;
        private String title;
        private String type;

        /**
         * mMutiCommentData is a public field with no getter or setter, so it is set and read
         * directly; clone copies its reference like the other fields.
         */
        public CampCommentItemData mMutiCommentData;

        /**
         * super.clone makes a shallow copy: primitives and String references are copied, but
         * listContent, objContent and mMutiCommentData point to the same objects as the original.
         * Adding to the clone's list therefore also changes the original's list, while calling a
         * setter on the clone does not. Because the class implements Cloneable, Object.clone does
         * not throw here, even though the signature declares CloneNotSupportedException.
         */
        @Override
        public CampLayoutListBean clone() throws CloneNotSupportedException {
            return (CampLayoutListBean) super.clone();
        }

        public int getCampId() {
            return campId;
        }

        public String getContent() {
            return content;
        }

        public int getId() {
            return id;
        }

        public List<CampCommentItemData> getListContent() {
            return listContent;
        }

        public String getMoreNextType() {
            return moreNextType;
        }

        public CampObjData getObjContent() {
            return objContent;
        }

        public int getShowMore() {
            return showMore;
        }

        public int getShrink() {
            return shrink;
        }

        public int getSort() {
            return sort;
        }

        public String getTextContent() {
            return textContent;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setCampId(int campId) {
            this.campId = campId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setListContent(List<CampCommentItemData> listContent) {
            this.listContent = listContent;
        }

        public void setMoreNextType(String moreNextType) {
            this.moreNextType = moreNextType;
        }

        public void setObjContent(CampObjData objContent) {
            this.objContent = objContent;
        }

        public void setShowMore(int showMore) {
            this.showMore = showMore;
        }

        public void setShrink(int shrink) {
            this.shrink = shrink;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setTextContent(String textContent) {
            this.textContent = textContent;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
