/*
 * Holds the mine page's counters, nested one level under achieveMine; all three are strings as
 * received, so a view can show them directly, and any arithmetic needs parsing first, which can
 * fail on non-numeric text.
 */
package com.ks.kaishustory.bean.babyachi;

import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;

/**
 * The mine page's counters: days logged in, stories and minutes listened in the last 30 days.
 */
public class MineBabyAchiBean extends PublicUseBean<MineBabyAchiBean> {

    private AchieveMineBean achieveMine;

    public AchieveMineBean getAchieveMine() { return achieveMine; }
    public void setAchieveMine(AchieveMineBean achieveMine) { this.achieveMine = achieveMine; }

    public static class AchieveMineBean implements Serializable {
        /**
         * Text rather than a number: blank or non-numeric values reach the view as they are.
         */
        private String totalLoginDay;
        private String day30StoryCount;
        private String day30ListenMinutes;

        public String getTotalLoginDay() { return totalLoginDay; }
        public void setTotalLoginDay(String totalLoginDay) { this.totalLoginDay = totalLoginDay; }
        public String getDay30StoryCount() { return day30StoryCount; }
        public void setDay30StoryCount(String day30StoryCount) { this.day30StoryCount = day30StoryCount; }
        public String getDay30ListenMinutes() { return day30ListenMinutes; }
        public void setDay30ListenMinutes(String day30ListenMinutes) { this.day30ListenMinutes = day30ListenMinutes; }
    }
}
