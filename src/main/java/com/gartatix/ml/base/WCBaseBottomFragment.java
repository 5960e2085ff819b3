/*
 * Builds a dialog that sits at the bottom of the screen. onCreateDialog creates a Dialog with the
 * BottomDialog style, asks the subclass for its view through setLayout, makes the window
 * transparent and full width at the bottom, and then passes the same view and dialog to init.
 * setLayout is called once each time a dialog is created, so init always works on the view that is
 * shown. chang changes the host activity's window, not this dialog.
 */
package com.gartatix.ml.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.gartatix.ml.R;

/**
 * 简述:底部弹出的对话框Fragment。子类在 setLayout 中给出内容视图，在 init 中操作控件。
 */
public abstract class WCBaseBottomFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        //去除标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = setLayout();
        dialog.setContentView(contentView);
        // A tap outside the sheet dismisses it.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background drops the default dialog frame, so only the layout's
            // own background is drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // Pinned to the bottom, full width.
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        // init runs after the window settings are applied, so a subclass can change them there.
        init(contentView, dialog);
        return dialog;
    }

    //layout设置
    protected abstract View setLayout();

    //布局操作
    public abstract void init(View view, Dialog dialog);

    /**
     * 设置activity背景透明度 (0.0-1.0)
     */
    public void chang(float value) {
        Activity activity = getActivity();
        // Returns without change when the fragment is detached or the activity has no window.
        if (activity == null || activity.getWindow() == null) return;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Alpha applies to the whole activity window: 1.0 is opaque and 0.5 is half transparent.
        // Nothing here restores it, so the caller must set it back, for example to 1.0 on dismiss.
        lp.alpha = value;
        // FLAG_DIM_BEHIND is cleared on every call, including the call that sets alpha back to
        // 1.0.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }
}
