/*
 * A serializable bedtime-station tab filled from data; type says whether it lists a bedtime album,
 * an album or a tag, the id fields name it, and isCheck marks the selected tab.
 */
package com.ks.kaishustory.bean.moringcall;

import java.io.Serializable;

/**
 * A bottom tab of the bedtime station: its type (coax_sleep_album, album or tag), name, panel
 * template, the album or tag it lists and its images.
 */
public class CSBottomTabBean implements Serializable {
    public String type;
    public String displayName;
    public boolean isCheck;
    public int template;
    public int ablumId;
    public int contentId;
    public String contentImgUrl;
    public String backImgUrl;
}
