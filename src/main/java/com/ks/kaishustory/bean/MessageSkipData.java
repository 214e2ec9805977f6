package com.ks.kaishustory.bean;

/**
 * Where a training camp message leads: the camp, its stage, the content and the comment.
 */
public class MessageSkipData extends PublicUseBean<MessageSkipData> {
    public String contentId;
    public String campId;
    public long stageId;
    public String commentId;

    public static MessageSkipData parse(String json) {
        return BeanParseUtil.parse(json, MessageSkipData.class);
    }
}
