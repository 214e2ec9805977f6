/*
 * The result is another instance of this class, so a caller reads result.jump first and shows
 * result.msg when it is false.
 */
package com.ks.kaishustory.bean;

/**
 * Answer of the check before a message opens what it is about: jump true opens it, else msg says
 * why not.
 */
public class MessageCheckJumpData extends PublicUseBean<MessageCheckJumpData> {
    public boolean jump;
    public String msg;

    public static MessageCheckJumpData parse(String json) {
        return BeanParseUtil.parse(json, MessageCheckJumpData.class);
    }
}
