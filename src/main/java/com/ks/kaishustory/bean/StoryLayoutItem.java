/*
 * Parsed entry of a home floor: contenttype tells what the entry is, and the object fields (story,
 * album, special, camp, product, article) carry its content. StoryLayoutData.entryRows writes the
 * entry's grid position into index.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

/**
 * One entry of a home layout: a story or an album.
 */
public class StoryLayoutItem implements Serializable {

    public String contenttype;
    public int contentid;
    public String title;
    public String coverurl;
    public ZTspecial special;
    public com.ks.kaishustory.bean.trainingcamp.Camp camp;
    public CommonProductsBean product;
    public int index;
    public StoryBean story;
    public AblumBean ablum;
    public PlayingArticle article;

    public String getContenttype() { return contenttype; }
    public StoryBean getStory() { return story; }
    public AblumBean getAblum() { return ablum; }
}
