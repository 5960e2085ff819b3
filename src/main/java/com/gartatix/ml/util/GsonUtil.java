/*
 * Wraps one shared Gson instance for converting JSON into objects and typed lists, and objects
 * back into JSON.
 */
package com.gartatix.ml.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson 解析
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    public static Gson getInstance() {
        return gson;
    }

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * 空串得到空列表
     */
    public static <T> List<T> GsonToList(String json, Class<T> cls) {
        // The list type is rebuilt as ArrayList of cls through TypeToken, so the elements become
        // cls objects rather than generic maps. A null result from Gson, as happens for empty
        // input, becomes a new empty list.
        List<T> list = gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
        return list == null ? new ArrayList<T>() : list;
    }

    public static String GsonString(Object object) {
        return gson.toJson(object);
    }
}
