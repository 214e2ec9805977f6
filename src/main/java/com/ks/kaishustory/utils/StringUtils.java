/*
 * Helpers for null-or-empty checks on text and for turning beans into JSON strings with fastjson.
 */
package com.ks.kaishustory.utils;

import com.alibaba.fastjson.JSON;

public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static String bean2Json(Object bean) {
        return JSON.toJSONString(bean);
    }
}
