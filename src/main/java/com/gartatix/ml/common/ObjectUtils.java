/*
 * Holds one shared instance whose only helper turns a null string into an empty one.
 */
package com.gartatix.ml.common;

public class ObjectUtils {

    private static final ObjectUtils instance = new ObjectUtils();

    public static ObjectUtils Instace() {
        return instance;
    }

    /**
     * null 显示为空串
     */
    public String getNoNullString(String s) {
        return s == null ? "" : s;
    }
}
