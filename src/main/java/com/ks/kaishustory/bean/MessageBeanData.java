/*
 * One page of messages lives in result.list, since the result type is this class itself.
 */
package com.ks.kaishustory.bean;

import java.util.List;

/**
 * One of the user's message lists.
 */
public class MessageBeanData extends PublicUseBean<MessageBeanData> {

    public List<MessageBean> list;

    public static MessageBeanData parse(String json) {
        return BeanParseUtil.parse(json, MessageBeanData.class);
    }
}
