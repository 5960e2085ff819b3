/*
 * Shows short toasts while keeping at most one on screen. Every variant builds a Toast and passes
 * it to show, which cancels the previous toast held in the static field before showing the new
 * one. Text toasts are built on the application context.
 */
package com.gartatix.ml.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * 提示：同一时间只显示最新的一条
 */
public class ToastUtils {

    /**
     * Last toast shown, kept only so the next call can cancel it.
     */
    private static Toast toast;

    /**
     * Cancel comes before show, so rapid calls replace the message instead of queueing behind it.
     */
    private static void show(Toast t) {
        if (toast != null) toast.cancel();
        toast = t;
        toast.show();
    }

    public static void showToast(Context context, String msg) {
        // A null context or empty message shows nothing and leaves the current toast on screen.
        if (context == null || TextUtils.isEmpty(msg)) return;
        show(Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT));
    }

    /**
     * 用布局做提示内容，居中显示
     */
    public static void showToast(Context context, int layoutId) {
        if (context == null) return;
        Toast t = new Toast(context.getApplicationContext());
        // The layout is inflated with the caller's context, so it takes that context's theme,
        // while the Toast itself uses the application context.
        t.setView(View.inflate(context, layoutId, null));
        t.setGravity(Gravity.CENTER, 0, 0);
        t.setDuration(Toast.LENGTH_SHORT);
        show(t);
    }

    public static void showCenterToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) return;
        Toast t = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        t.setGravity(Gravity.CENTER, 0, 0);
        show(t);
    }

    /**
     * Alias that delegates to showCenterToast.
     */
    public static void showCCenterToast(Context context, String msg) {
        showCenterToast(context, msg);
    }
}
