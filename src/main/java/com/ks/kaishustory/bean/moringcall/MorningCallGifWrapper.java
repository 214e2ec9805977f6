/*
 * parse maps one page of earned hats onto this class: pageNum numbers the page, and giftList holds
 * its GiftHatInfo entries as received.
 */
package com.ks.kaishustory.bean.moringcall;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.util.List;

/**
 * One page of the gift hats earned.
 */
public class MorningCallGifWrapper extends PublicUseBean<MorningCallGifWrapper> {
    public int pageNum;
    public List<GiftHatInfo> giftList;

    public static MorningCallGifWrapper parse(String json) {
        return BeanParseUtil.parse(json, MorningCallGifWrapper.class);
    }
}
