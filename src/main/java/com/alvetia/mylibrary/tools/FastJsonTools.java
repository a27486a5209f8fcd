/*
 * Wraps fastjson's JSON.parseObject so that blank text and parse errors both give null, with
 * errors logged.
 */
package com.alvetia.mylibrary.tools;

import com.alibaba.fastjson.JSON;

/**
 * json 转 bean；空字符串或格式不对时返回 null
 */
public class FastJsonTools {

    public static <T> T getBean(String json, Class<T> cls) {
        // Whitespace-only text counts as blank.
        if (json == null || "".equals(json.trim())) {
            return null;
        }
        try {
            return JSON.parseObject(json, cls);
        } catch (Exception e) {
            LogTools.e("===>FastJsonTools.getBean: " + e);
            return null;
        }
    }
}
