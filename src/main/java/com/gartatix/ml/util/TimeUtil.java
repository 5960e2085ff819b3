/*
 * Formats today's date as year-month-day in the default time zone, with a new formatter each call
 * so no formatter instance is shared between callers.
 */
package com.gartatix.ml.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * 当天日期，如 2020-01-31
     */
    public static String getCurrentTimeFormatText() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
