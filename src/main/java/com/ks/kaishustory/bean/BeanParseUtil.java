/*
 * The shared parser that every answer class's parse method calls.
 */
package com.ks.kaishustory.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.ks.kaishustory.utils.LogUtil;

/**
 * JSON to bean; null for empty or malformed text.
 */
public class BeanParseUtil {

    /** Reflection rather than generated code, as fastjson does on Android: it binds the generic result of PublicUseBean. */
    private static final ParserConfig CONFIG = new ParserConfig();

    static {
        // Runs once when the class loads, so every parse uses the same config.
        CONFIG.setAsmEnable(false);
    }

    public static <T> T parse(String json, Class<T> clazz) {
        // Covers both null and zero-length text; blank text still goes on to the parser.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz, CONFIG);
        } catch (Exception e) {
            LogUtil.e("parse " + clazz.getSimpleName() + " failed: " + e.getMessage());
            return null;
        }
    }
}
