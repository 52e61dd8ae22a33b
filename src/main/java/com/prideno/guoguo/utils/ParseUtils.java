/*
 * Wraps fastjson parsing and serialization; parse errors are swallowed and a default value is
 * returned instead of throwing.
 */
package com.prideno.guoguo.utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class ParseUtils {
    public static <T> List<T> parseJsonArray(String content, Class<T> clazz) {
        // When parsing throws, this empty list is what the caller gets back.
        List<T> array = new ArrayList<T>();
        try {
            array = JSON.parseArray(content, clazz);
        } catch (Exception e) {
        }

        return array;
    }

    public static <T> T parseJsonObject(String content, Class<T> clazz) {
        // Stays null when parsing throws.
        T t = null;
        try {
            t = JSON.parseObject(content, clazz);
        } catch (Exception e) {
        }
        return t;
    }

    public static String parseJsonString(Object obj) {
        return JSON.toJSONString(obj);
    }

    public static <T> String parseArrayString(List<T> array) {
        return JSON.toJSONString(array);
    }
}
