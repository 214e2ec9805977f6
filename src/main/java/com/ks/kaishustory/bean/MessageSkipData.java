/*
 * The ids are longs but the comment id is text; the envelope and its result both use this class,
 * and Serializable is restated though PublicUseBean already implements it.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

/**
 * Where a camp message leads: the content, camp, stage and comment it points at.
 */
public class MessageSkipData extends PublicUseBean<MessageSkipData> implements Serializable {

    public long contentId;
    public long campId;
    public long stageId;
    public String commentId;

    public static MessageSkipData parse(String json) {
        return BeanParseUtil.parse(json, MessageSkipData.class);
    }
}
