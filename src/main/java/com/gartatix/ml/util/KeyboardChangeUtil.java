/*
 * Detects the soft keyboard by watching the window's global layout and checking how much of the
 * screen the visible frame leaves out. On each show or hide change, it shifts the startId view up
 * so the endId view (or the startId view itself) sits just above the keyboard. It resets the shift
 * when the keyboard hides, and informs the listener either way. init must be called first; destroy
 * removes the layout listener, resets the shift and drops every reference.
 */
package com.gartatix.ml.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出 / 收起监听：弹出时把 startId 的视图上移，让 endId 的视图露在键盘上方，收起时复位
 */
public class KeyboardChangeUtil {

    public interface onKeyboardChangeListener {
        void onKeyboardChanged(boolean isKeyBoardShow);
    }

    private View root;
    private Activity activity;
    private int startId = -1, endId = -1;
    private View moveView;
    private View bottomView;
    private boolean enabled = true;
    private boolean keyboardShow;
    private onKeyboardChangeListener listener;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public void init(Activity activity, int startId, int endId) {
        this.activity = activity;
        this.startId = startId;
        this.endId = endId;
        root = activity.getWindow().getDecorView();
        layoutListener = this::onLayout;
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void onLayout() {
        if (root == null) return;
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int screenHeight = root.getRootView().getHeight();
        // 可见区域比屏幕矮出 1/4 以上即认为键盘弹出
        boolean show = screenHeight > 0 && screenHeight - visible.bottom > screenHeight / 4;
        // Only a change of state acts. The many layout passes that happen while the keyboard stays
        // put move no views and do not call the listener again.
        if (show != keyboardShow) {
            keyboardShow = show;
            if (enabled) move(show, visible.bottom);
            if (listener != null) listener.onKeyboardChanged(show);
        }
    }

    private void move(boolean show, int visibleBottom) {
        // 视图在初始化时可能还没加到界面上，用到时再找
        if (moveView == null && startId != -1 && activity != null) moveView = activity.findViewById(startId);
        if (bottomView == null && endId != -1 && activity != null) bottomView = activity.findViewById(endId);
        if (moveView == null) return;
        if (!show) {
            moveView.setTranslationY(0);
            return;
        }
        View target = bottomView != null ? bottomView : moveView;
        int[] loc = new int[2];
        target.getLocationOnScreen(loc);
        // Subtracting the current translation measures the target from its unshifted place, as
        // long as the target moves with moveView. Example: a target top at 1500, height 100 and
        // visible bottom 1200 give over = 400, so moveView moves up 400px. A target already above
        // the keyboard gives no shift.
        int over = loc[1] - (int) moveView.getTranslationY() + target.getHeight() - visibleBottom;
        moveView.setTranslationY(over > 0 ? -over : 0);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Disabling removes any shift at once. The keyboard state is still tracked, and the
        // listener is still called.
        if (!enabled && moveView != null) moveView.setTranslationY(0);
    }

    public boolean isKeyboardShow() {
        return keyboardShow;
    }

    public void setOnKeyboardChangeListener(onKeyboardChangeListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        if (root != null && layoutListener != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        if (moveView != null) moveView.setTranslationY(0);
        root = null;
        activity = null;
        moveView = null;
        bottomView = null;
        listener = null;
    }
}
