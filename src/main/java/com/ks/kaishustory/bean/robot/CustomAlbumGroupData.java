/*
 * parse maps the answer onto a list of album groups, each with an id, a title and a selected flag;
 * getTitle and isSelected expose two of those public fields to code that binds through accessors.
 */
package com.ks.kaishustory.bean.robot;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The groups of albums a speaker channel can be chosen from.
 */
public class CustomAlbumGroupData extends PublicUseBean<CustomAlbumGroupData> {

    public List<CustomGroupItem> list;

    public static CustomAlbumGroupData parse(String json) {
        return BeanParseUtil.parse(json, CustomAlbumGroupData.class);
    }

    public static class CustomGroupItem implements Serializable {
        public int id;
        public String title;
        public boolean selected;

        public String getTitle() {
            return title;
        }

        public boolean isSelected() {
            return selected;
        }
    }
}
