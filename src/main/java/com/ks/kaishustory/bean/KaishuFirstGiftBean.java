/*
 * The payload type is this class itself, so a caller reads result.give, or asks
 * result.isGiveEmpty(), on the envelope that parse returns.
 */
package com.ks.kaishustory.bean;

/**
 * The first gift a new user gets after logging in: one album (give) to listen to at once.
 */
public class KaishuFirstGiftBean extends PublicUseBean<KaishuFirstGiftBean> {

    public Give give;

    /** No album is given. */
    public boolean isGiveEmpty() {
        // True only when give is null; a Give whose fields are all empty still counts as given.
        return give == null;
    }

    public static class Give implements java.io.Serializable {
        public String iconurl;
        public String ablumname;
        public int productId;
    }

    public static KaishuFirstGiftBean parse(String json) {
        return BeanParseUtil.parse(json, KaishuFirstGiftBean.class);
    }
}
