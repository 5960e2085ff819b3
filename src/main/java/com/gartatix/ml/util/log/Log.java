/*
 * Wraps Android logging behind one static switch; e and d always use the shared tag.
 */
package com.gartatix.ml.util.log;

/**
 * 调试日志
 */
public class Log {

    public static final String TAG = "ml";
    /**
     * Public and mutable; when false, every method returns without logging.
     */
    public static boolean enabled = true;

    public static void v(String tag, String msg) {
        if (enabled) android.util.Log.v(tag, String.valueOf(msg));
    }

    public static void e(Object msg) {
        if (enabled) android.util.Log.e(TAG, String.valueOf(msg));
    }

    public static void d(Object msg) {
        if (enabled) android.util.Log.d(TAG, String.valueOf(msg));
    }
}
