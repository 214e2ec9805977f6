/*
 * Holds one parenting layout entry as parsed: besides its id, position, cover and video link, the
 * object field matching contenttype carries the content.
 */
package com.ks.kaishustory.bean;

import com.ks.kaishustory.bean.trainingcamp.Camp;

import java.io.Serializable;

/**
 * One entry of a parenting layout: contenttype says which of product, camp, adver, story or
 * article it carries.
 */
public class QinziLayoutItem implements Serializable {

    public String contenttype;
    public int contentid;
    public int index;
    public String coverurl;
    public String videourl;
    public CommonProductsBean product;
    public Camp camp;
    public QinziLayoutAdver adver;
    public StoryBean story;
    public PlayingArticle article;
}
