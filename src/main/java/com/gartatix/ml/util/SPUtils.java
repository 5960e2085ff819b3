/*
 * Stores typed values in one private SharedPreferences file, choosing the put method from the
 * value's runtime type. The overloads without a Context use the application context from
 * MyApplication. Writes use apply, so later reads see a value at once while the disk write happens
 * in the background.
 */
package com.gartatix.ml.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.gartatix.ml.MyApplication;

/**
 * 轻量存储：按默认值的类型存取，取出的值与默认值同类型。
 */
public class SPUtils {

    public static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(String key, Object object) {
        setParam(MyApplication.getContext(), key, object);
    }

    /**
     * 按值的类型保存；null 等于删除
     */
    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type is saved as its toString text, so it comes back as a String. For
            // example, a Double 1.5 is read back as the String 1.5.
            editor.putString(key, object.toString());
        }
        editor.apply();
    }

    public static Object getParam(String key, Object defaultObject) {
        return getParam(MyApplication.getContext(), key, defaultObject);
    }

    /**
     * 没有保存过或保存的类型与默认值不同时返回默认值
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        // getAll exposes the stored object so its type can be compared with the default. Example:
        // a key holding Integer 1, read with a default of empty text, returns the default because
        // an Integer is not a String.
        Object value = sp(context).getAll().get(key);
        if (value == null) return defaultObject;
        // A null default returns whatever is stored, of any type.
        if (defaultObject == null || defaultObject.getClass().isInstance(value)) return value;
        return defaultObject;
    }

    public static void removeParam(String key) {
        sp(MyApplication.getContext()).edit().remove(key).apply();
    }

    public static boolean contains(String key) {
        return sp(MyApplication.getContext()).contains(key);
    }

    public static void clear() {
        sp(MyApplication.getContext()).edit().clear().apply();
    }
}
