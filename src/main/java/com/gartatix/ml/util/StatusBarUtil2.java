/*
 * Colors the status bar with an opaque color. From Lollipop on, it sets the window's status bar
 * color directly. On KitKat it makes the bar translucent and lays a colored view of status-bar
 * height under it. Older versions are left unchanged.
 */
package com.gartatix.ml.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色（不透明）
 */
public class StatusBarUtil2 {

    private static final String FAKE_TAG = "status_bar_util2_view";

    public static void setColorNoTranslucent(Activity activity, int color) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucency is cleared, and system bar backgrounds are enabled, because
            // setStatusBarColor has no effect without both.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 4.4：透明状态栏下垫一个同高的色块
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decor = (ViewGroup) window.getDecorView();
            // The tag finds a fake bar added by an earlier call, so repeat calls recolor that view
            // instead of stacking new ones.
            View bar = decor.findViewWithTag(FAKE_TAG);
            if (bar == null) {
                bar = new View(activity);
                bar.setTag(FAKE_TAG);
                decor.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
                ViewGroup content = activity.findViewById(android.R.id.content);
                // The first content child fits system windows, so it is padded below the colored
                // bar instead of drawing under it.
                if (content.getChildCount() > 0) content.getChildAt(0).setFitsSystemWindows(true);
            }
            bar.setBackgroundColor(color);
        }
    }

    public static int getStatusBarHeight(Activity activity) {
        // The height comes from the platform dimen status_bar_height. If that resource is absent
        // the result is 0, and the KitKat bar then has no height.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
