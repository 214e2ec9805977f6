package com.ks.kaishustory.utils;

import android.app.Activity;

import com.ks.kaishustory.bean.StoryBean;

import java.util.List;

/**
 * Albums inside the playing product (the sheet comes with the player page).
 */
public class StoryPlayerInnerAlbumListDialogUtil {

    private static List<StoryBean> sInnerAlbumList;

    public static List<StoryBean> getInnerAlbumList() {
        return sInnerAlbumList;
    }

    public static void setInnerAlbumList(List<StoryBean> list) {
        sInnerAlbumList = list;
    }

    public static void showInnerAlbumListDialog(Activity activity, Object listener) {
    }
}
