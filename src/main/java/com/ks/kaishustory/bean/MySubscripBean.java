/*
 * Albums lie in result.albumlist; in each AlbumlistBean only subscribeid has a setter, so
 * switching a reminder on or off updates the item in place.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The albums the user bought, each with its update reminder (subscribeid set while on).
 */
public class MySubscripBean extends PublicUseBean<MySubscripBean> {

    public List<AlbumlistBean> albumlist;

    public static MySubscripBean parse(String json) {
        return BeanParseUtil.parse(json, MySubscripBean.class);
    }

    /** One album; albumtype 3 is a parenting course list, any other a story album. */
    public static class AlbumlistBean implements Serializable {
        public int albumid;
        public int albumtype;
        public String albumname;
        public String subhead;
        public String iconurl;
        /**
         * Non-null while the reminder is on, so setting it to null marks the reminder off on this
         * item.
         */
        public String subscribeid;
        /**
         * Public with no getter; false until a caller sets it.
         */
        public boolean isChecked;

        public int getAlbumid() {
            return albumid;
        }

        public int getAlbumtype() {
            return albumtype;
        }

        public String getAlbumname() {
            return albumname;
        }

        public String getSubhead() {
            return subhead;
        }

        public String getIconurl() {
            return iconurl;
        }

        public String getSubscribeid() {
            return subscribeid;
        }

        public void setSubscribeid(String subscribeid) {
            this.subscribeid = subscribeid;
        }
    }
}
