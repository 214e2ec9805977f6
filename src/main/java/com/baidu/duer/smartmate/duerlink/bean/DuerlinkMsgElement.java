/*
 * Immutable pairing of a tag with its value bytes; the array is stored and returned as is, not
 * copied.
 */
package com.baidu.duer.smartmate.duerlink.bean;

/**
 * One tag-length-value element of a set-up message.
 */
public class DuerlinkMsgElement {

    private final byte tag;
    private final byte[] value;

    public DuerlinkMsgElement(byte tag, byte[] value) {
        this.tag = tag;
        this.value = value;
    }

    public byte getTag() {
        return tag;
    }

    public byte[] getValue() {
        return value;
    }
}
