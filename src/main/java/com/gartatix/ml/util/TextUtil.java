/*
 * Blank-string check that treats null, whitespace-only text and the word null in any letter case
 * as empty; notNull is its negation.
 */
package com.gartatix.ml.util;

public class TextUtil {

    /**
     * null、空白串和 "null" 都算空
     */
    public static boolean isNull(String s) {
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
    }

    public static boolean notNull(String s) {
        return !isNull(s);
    }
}
