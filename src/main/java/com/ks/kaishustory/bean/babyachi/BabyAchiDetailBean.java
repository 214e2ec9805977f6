/*
 * Holds a baby's listening achievement, split into three DayBean periods under one AchieveBean.
 * Each period carries login days, listening minutes as a float, a story count, a ratio kept as
 * text, a tag list and a favourite story. isNotEmpty lets a view decide whether a period has
 * anything to show, and TagsBean's compareTo lets a tag list be sorted heaviest first with
 * Collections.sort or List.sort.
 */
package com.ks.kaishustory.bean.babyachi;

import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The baby's listening achievement over three periods: yesterday, the last 7 days, the last 30 days.
 */
public class BabyAchiDetailBean extends PublicUseBean<BabyAchiDetailBean> {

    /**
     * Starts null until it is set or filled by parsing, so callers reading the periods should
     * allow for that.
     */
    private AchieveBean achieve;

    public AchieveBean getAchieve() { return achieve; }
    public void setAchieve(AchieveBean achieve) { this.achieve = achieve; }

    public static class AchieveBean implements Serializable {
        /**
         * Any of the three periods may be null, since nothing here fills them by default.
         */
        public DayBean yesterday;
        public DayBean last7Day;
        public DayBean last30Day;

        /** One period: days logged in, minutes and stories listened, the favourite story, ability tags, share of babies beaten. */
        public static class DayBean implements Serializable {
            private String timeInterval;
            private int loginDays;
            /**
             * A float, so fractional minutes are kept; isNotEmpty counts any value above zero,
             * such as 0.5.
             */
            private float listenMinutes;
            private int listenStoryCount;
            /**
             * Kept as text exactly as received; no parsing or percent arithmetic is done here.
             */
            private String ratio;
            /**
             * May arrive unsorted; sorting it with the TagsBean ordering puts the heaviest tags
             * first.
             */
            private List<TagsBean> tags;
            private FavoriteStoryBean favoriteStory;

            /** Something was listened to in the period. */
            public boolean isNotEmpty() {
                // True when either counter is positive: 0 stories with 0.2 minutes counts as not
                // empty, while 0 and 0.0 count as empty, and so do negative values.
                return listenStoryCount > 0 || listenMinutes > 0;
            }

            public String getTimeInterval() { return timeInterval; }
            public void setTimeInterval(String timeInterval) { this.timeInterval = timeInterval; }
            public int getLoginDays() { return loginDays; }
            public void setLoginDays(int loginDays) { this.loginDays = loginDays; }
            public float getListenMinutes() { return listenMinutes; }
            public void setListenMinutes(float listenMinutes) { this.listenMinutes = listenMinutes; }
            public int getListenStoryCount() { return listenStoryCount; }
            public void setListenStoryCount(int listenStoryCount) { this.listenStoryCount = listenStoryCount; }
            public String getRatio() { return ratio; }
            public void setRatio(String ratio) { this.ratio = ratio; }
            public List<TagsBean> getTags() { return tags; }
            public void setTags(List<TagsBean> tags) { this.tags = tags; }
            public FavoriteStoryBean getFavoriteStory() { return favoriteStory; }
            public void setFavoriteStory(FavoriteStoryBean favoriteStory) { this.favoriteStory = favoriteStory; }

            /** An ability tag; tags sort by weight, heaviest first. */
            public static class TagsBean implements Serializable, Comparable<TagsBean> {
                private String tagName;
                /**
                 * The only field compareTo reads; tag names play no part in the ordering.
                 */
                private int weight;

                public String getTagName() { return tagName; }
                public void setTagName(String tagName) { this.tagName = tagName; }
                public int getWeight() { return weight; }
                public void setWeight(int weight) { this.weight = weight; }

                @Override
                public int compareTo(TagsBean other) {
                    // The arguments are swapped to sort descending: for this weight 3 against
                    // other weight 7, Integer.compare(7, 3) is 1, so the weight-7 tag sorts first;
                    // equal weights give 0, and Integer.compare cannot overflow the way
                    // subtraction can.
                    return Integer.compare(other.weight, weight);
                }
            }

            /**
             * The period's favourite story, with the ids and cover needed to show or open it, and
             * its listen count.
             */
            public static class FavoriteStoryBean implements Serializable {
                private String storyName;
                private int storyId;
                private int contentId;
                private String feeType;
                private int productId;
                private String coverUrl;
                private int listenCount;

                public String getStoryName() { return storyName; }
                public void setStoryName(String storyName) { this.storyName = storyName; }
                public int getStoryId() { return storyId; }
                public void setStoryId(int storyId) { this.storyId = storyId; }
                public int getContentId() { return contentId; }
                public void setContentId(int contentId) { this.contentId = contentId; }
                public String getFeeType() { return feeType; }
                public void setFeeType(String feeType) { this.feeType = feeType; }
                public int getProductId() { return productId; }
                public void setProductId(int productId) { this.productId = productId; }
                public String getCoverUrl() { return coverUrl; }
                public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
                public int getListenCount() { return listenCount; }
                public void setListenCount(int listenCount) { this.listenCount = listenCount; }
            }
        }
    }
}
