/*
 * The outer class only holds CampSummaryItem, one stage row of a multi-type list.
 */
package com.ks.kaishustory.bean.trainingcamp;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A teacher's overview of a camp's stages.
 */
public class CampSummaryBean implements Serializable {

    /**
     * One stage: when its classes start and how many discussions, sign-ins and homeworks it has
     * (a sign count of -1: the stage has no sign-in).
     */
    public static class CampSummaryItem implements MultiItemEntity, Serializable {
        public long id;
        public long campId;
        public int stage;
        public long classStartTime;
        public int discussCount;
        public int signCount;
        public int taskCount;

        /**
         * Every item reports the fixed type 10000, so all summary rows bind with one layout, and
         * no other row type in the same adapter may use that value.
         */
        @Override
        public int getItemType() {
            return 10000;
        }
    }
}
