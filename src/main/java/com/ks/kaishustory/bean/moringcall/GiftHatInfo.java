/*
 * A serializable gift hat with a long id, a name, gift and model image URLs, and the adorn flag
 * telling whether it is worn.
 */
package com.ks.kaishustory.bean.moringcall;

import java.io.Serializable;

/**
 * A gift hat: id, name, images, and whether the avatar wears it.
 */
public class GiftHatInfo implements Serializable {
    public long giftId;
    public String giftName;
    public String giftImgUrl;
    public String modelImgUrl;
    public boolean adorn;
}
