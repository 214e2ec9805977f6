/*
 * Plain data for one floor's object: the teacher's avatar, name and brief, or a free video URL
 * with its preview image.
 */
package com.ks.kaishustory.bean.trainingcamp;

import java.io.Serializable;

/**
 * The object part of a camp detail floor: its teacher, or its free video and preview picture.
 */
public class CampObjData implements Serializable {

    public String teacherHeadimg;
    public String teacherName;
    public String teacherBrief;
    public String videoUrl;
    public String previewImageUrl;
}
