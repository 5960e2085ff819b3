/*
 * Converts between Date and text with the China locale. A missing pattern, missing text or text
 * that does not match gives null instead of throwing.
 */
package com.gartatix.ml.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 解析失败返回 null
     */
    public static Date parseDate(String date, String pattern) {
        try {
            // A new formatter is built on every call, because SimpleDateFormat keeps mutable state
            // and cannot be shared across threads.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
