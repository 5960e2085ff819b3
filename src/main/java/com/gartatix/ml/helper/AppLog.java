/*
 * Logs under one fixed tag; debug lines depend on the mutable debug flag, while error lines are
 * always written.
 */
package com.gartatix.ml.helper;

import android.util.Log;

/**
 * 应用日志
 */
public class AppLog {

    private static final String TAG = "AppLog";
    public static boolean debug = true;

    public static void printDebug(String msg) {
        if (debug) Log.d(TAG, String.valueOf(msg));
    }

    public static void printError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
