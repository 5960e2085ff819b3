// Stand-in for the ImmersionBar library (not served here): only the members this app calls, doing the work its callers expect.
package com.gyf.barlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Status-bar helper: collects settings fluently and applies them to the window on init():
 * status bar colour (or transparent, drawing under it), dark status-bar icons, status-bar spacer
 * views sized to the bar, title bars padded below it, and an optional keyboard show/hide listener.
 */
public class ImmersionBar {
    private final Activity activity;
    private final Window window;
    private final View root; // the fragment's view, where its ids are looked up, else the decor view
    private boolean transparent;
    private int statusBarColor = Color.TRANSPARENT;
    private boolean colorSet;
    private boolean darkFont;
    private View statusBarView;
    private int statusBarViewId;
    private View titleBar;
    private int titleBarId;
    private boolean keyboardEnable;
    private OnKeyboardListener keyboardListener;
    private boolean keyboardShown;
    /** One keyboard watcher per window, so with(x).destroy() can remove what an earlier with(x).init() added. */
    private static final Map<Window, ViewTreeObserver.OnGlobalLayoutListener> WATCHERS = new WeakHashMap<>();
    private static final Set<View> PADDED = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    private ImmersionBar(Activity activity, Window window, View root) {
        this.activity = activity;
        this.window = window;
        this.root = root;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity, activity.getWindow(), null);
    }

    public static ImmersionBar with(Fragment fragment) {
        if (fragment instanceof DialogFragment) {
            Dialog d = ((DialogFragment) fragment).getDialog();
            if (d != null && d.getWindow() != null) return new ImmersionBar(fragment.getActivity(), d.getWindow(), fragment.getView());
        }
        Activity a = fragment.getActivity();
        return new ImmersionBar(a, a == null ? null : a.getWindow(), fragment.getView());
    }

    public ImmersionBar transparentStatusBar() {
        transparent = true;
        statusBarColor = Color.TRANSPARENT;
        return this;
    }

    /** Colour resource for the status bar. */
    public ImmersionBar statusBarColor(int colorRes) {
        if (activity != null) statusBarColor = ContextCompat.getColor(activity, colorRes);
        colorSet = true;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        darkFont = isDarkFont;
        return this;
    }

    public ImmersionBar statusBarView(View view) {
        statusBarView = view;
        return this;
    }

    public ImmersionBar statusBarView(int viewId) {
        statusBarViewId = viewId;
        return this;
    }

    public ImmersionBar titleBar(View view) {
        titleBar = view;
        return this;
    }

    public ImmersionBar titleBar(int viewId) {
        titleBarId = viewId;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    public ImmersionBar navigationBarWithKitkatEnable(boolean enable) {
        return this; // navigation bar colouring is not offered by this stand-in
    }

    public ImmersionBar setOnKeyboardListener(OnKeyboardListener listener) {
        keyboardListener = listener;
        return this;
    }

    private View find(int id) {
        View v = root != null ? root.findViewById(id) : null;
        if (v == null && window != null) v = window.getDecorView().findViewById(id);
        return v;
    }

    public void init() {
        if (window == null) return;
        int height = getStatusBarHeight(activity);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        boolean underBar = transparent || !colorSet;
        // The colour is always set through the Android 5.0 window API, and there is no separate
        // Android 4.4 translucent-bar path as the ImmersionBar library has.
        window.setStatusBarColor(statusBarColor);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = underBar ? flags | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                : flags & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // Dark icons come only from SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which takes effect from
        // Android 6.0. The ImmersionBar library also has MIUI- and Flyme-specific ways to darken
        // the icons on older systems.
        flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
        View bar = statusBarView != null ? statusBarView : statusBarViewId != 0 ? find(statusBarViewId) : null;
        if (bar != null) {
            ViewGroup.LayoutParams lp = bar.getLayoutParams();
            if (lp == null) lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            lp.height = height;
            bar.setLayoutParams(lp);
            if (colorSet) bar.setBackgroundColor(statusBarColor);
        }
        View title = titleBar != null ? titleBar : titleBarId != 0 ? find(titleBarId) : null;
        if (title != null && PADDED.add(title)) { // pad only once
            title.setPadding(title.getPaddingLeft(), title.getPaddingTop() + height, title.getPaddingRight(), title.getPaddingBottom());
            ViewGroup.LayoutParams lp = title.getLayoutParams();
            if (lp != null && lp.height > 0) {
                lp.height += height;
                title.setLayoutParams(lp);
            }
        }
        watchKeyboard(decor);
    }

    private void watchKeyboard(final View decor) {
        removeKeyboardWatch(decor);
        if (!keyboardEnable) return;
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (keyboardListener == null) return;
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
            Rect r = new Rect();
            decor.getWindowVisibleDisplayFrame(r);
            int keyboard = decor.getRootView().getHeight() - r.bottom;
            boolean shown = keyboard > decor.getRootView().getHeight() / 5;
            if (shown != keyboardShown) {
                keyboardShown = shown;
                keyboardListener.onKeyboardChange(shown, shown ? keyboard : 0);
            }
        };
        WATCHERS.put(window, layoutListener);
        decor.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void removeKeyboardWatch(View decor) {
        ViewTreeObserver.OnGlobalLayoutListener old = WATCHERS.remove(window);
        if (old != null) decor.getViewTreeObserver().removeOnGlobalLayoutListener(old);
    }

    /** Stops watching the keyboard. */
    public void destroy() {
        if (window != null) removeKeyboardWatch(window.getDecorView());
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
