/*
 * parse maps one group's albums onto this class. Each CustomAlbumItem carries its id, name, icon,
 * play and story counts, and three int flags, isCustom, productid and alreadybuy, all readable
 * through getters as well as through the public fields.
 */
package com.ks.kaishustory.bean.robot;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The albums of one group that can become the speaker's custom channel.
 */
public class CustomAlbumListData extends PublicUseBean<CustomAlbumListData> {

    public List<CustomAlbumItem> list;

    public static CustomAlbumListData parse(String json) {
        return BeanParseUtil.parse(json, CustomAlbumListData.class);
    }

    /** One album: isCustom 1 when it is the chosen channel; productid above 0 when it is sold. */
    public static class CustomAlbumItem implements Serializable {
        public int albumid;
        public String albumname;
        public String iconurl;
        public int playcount;
        public int storycount;
        /**
         * An int rather than a boolean: 1 marks the chosen channel, so tests compare it with 1.
         */
        public int isCustom;
        public int productid;
        /**
         * Also an int, read through getAlreadybuy; its values are not interpreted in this class.
         */
        public int alreadybuy;

        public int getAlbumid() {
            return albumid;
        }

        public String getAlbumname() {
            return albumname;
        }

        public String getIconurl() {
            return iconurl;
        }

        public int getPlaycount() {
            return playcount;
        }

        public int getStorycount() {
            return storycount;
        }

        public int getIsCustom() {
            return isCustom;
        }

        public int getProductid() {
            return productid;
        }

        public int getAlreadybuy() {
            return alreadybuy;
        }
    }
}
