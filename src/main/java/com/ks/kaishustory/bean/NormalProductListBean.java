/*
 * Two serializable levels: info wraps the story list, so callers reach it through
 * getInfo().getList(), and both levels start null.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A product's stories in one list, without groups.
 */
public class NormalProductListBean implements Serializable {

    private InfoBean info;

    public InfoBean getInfo() { return info; }
    public void setInfo(InfoBean info) { this.info = info; }

    public static class InfoBean implements Serializable {
        private List<StoryBean> list;

        public List<StoryBean> getList() { return list; }
        public void setList(List<StoryBean> list) { this.list = list; }
    }
}
