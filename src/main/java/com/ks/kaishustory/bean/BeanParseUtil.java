package com.ks.kaishustory.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.utils.LogUtil;

/**
 * JSON to bean; null for empty or malformed text.
 */
public class BeanParseUtil {

    public static <T> T parse(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            LogUtil.e("parse " + clazz.getSimpleName() + " failed: " + e.getMessage());
            return null;
        }
    }
}
