/*
 * Plain serializable record whose stories are held in an ArrayList; while loadstorycount is below
 * prestorycount the group is still growing, e.g. 8 out of 12 planned leaves 4 to come.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group (module) of a product's stories as the backend sends it: name, look, how many stories
 * are out (loadstorycount) of how many planned (prestorycount), isexpect 1 for one still to come.
 */
public class ModuleProductListBean implements Serializable {
    public String modulename;
    public String iconurl;
    public String bgurl;
    public String bgcolor;
    public int moduleid;
    public int loadstorycount;
    public int prestorycount;
    public int isexpect;
    public ArrayList<StoryBean> list;
}
