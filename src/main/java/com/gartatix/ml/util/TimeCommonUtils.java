/*
 * Debounces taps with one timestamp shared by the whole app: a call less than 800 ms after the
 * last accepted call is reported as a double click.
 */
package com.gartatix.ml.util;

import android.os.SystemClock;

public class TimeCommonUtils {

    private static final long INTERVAL = 800;
    /**
     * Starts at minus the interval so the first call is never fast, since elapsedRealtime is at
     * least 0.
     */
    private static long lastClickTime = -INTERVAL;

    /**
     * 与上一次调用相隔不到 800ms 时返回 true
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < INTERVAL && now >= lastClickTime) {
            return true;
        }
        // Only accepted clicks move the timestamp: taps at 0, 500 and 900 ms give false, true,
        // false, because 900 is measured from 0.
        lastClickTime = now;
        return false;
    }
}
