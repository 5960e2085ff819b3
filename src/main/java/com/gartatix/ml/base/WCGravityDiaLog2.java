/*
 * Abstract dialog with the same public surface as WCGravityDiaLog, but its onCreateDialog only
 * sets the content from setLayout, the outside-touch flag, and then calls init. Title removal,
 * background color, gravity and layout params are not applied here, so the top, center and bottom
 * helpers configure the dialog alike and placement comes from the theme, BottomDialog by default.
 */
package com.gartatix.ml.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.gartatix.ml.R;

public abstract class WCGravityDiaLog2 extends Dialog {
    public WCGravityDiaLog2(@NonNull Context context) {
        super(context, R.style.BottomDialog);
    }

    public WCGravityDiaLog2(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    //显示在顶部
    public Dialog getTopDialog(Dialog dialog) {
        return onCreateDialog(dialog, Gravity.TOP, true);
    }

    public Dialog getTopDialog() {
        return onCreateDialog(this, Gravity.TOP, true);
    }

    //显示在中心
    public Dialog getCenterDialog() {
        return onCreateDialog(this, Gravity.CENTER, true);
    }

    //显示在低部
    public Dialog getBottomDialog(Dialog dialog) {
        return onCreateDialog(dialog, Gravity.BOTTOM, true);
    }

    public Dialog getBottomDialog() {
        return onCreateDialog(this, Gravity.BOTTOM, true);
    }


    public Dialog onCreateDialog(int gravity, boolean cancelOnTouchOutside) {
        return onCreateDialog(this, gravity, cancelOnTouchOutside);
    }

    /**
     * The gravity argument is accepted but not applied; only content, outside-touch and init are
     * set.
     */
    public Dialog onCreateDialog(Dialog dialog, int gravity, boolean cancelOnTouchOutside) {
        //获取布局
        View contentView = setLayout();
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        //操作控件
        init(contentView, dialog);
        return dialog;
    }

    //layout设置
    public abstract View setLayout();

    //布局操作
    public abstract void init(View contentView, Dialog dialog);

    /**
     * Not called anywhere in this class; subclasses may apply it to their own window attributes.
     */
    public void initLayoutParams(WindowManager.LayoutParams params) {
        //配置宽度
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    //window背景颜色配置
    public int getBackgroundColor() {
        // Not used by onCreateDialog here; available to subclasses that want the transparent
        // default.
        return ContextCompat.getColor(getContext(), android.R.color.transparent);
    }


    /**
     * 设置activity背景透明度
     *
     * @param activity
     * @param value
     */
    public void chang(Activity activity, float value) {
        if (activity == null) return;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = value; // 0.0-1.0
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }


    /**
     * 隐藏键盘
     *
     * @param view
     */
    public void hideSoftInputView(Activity activity, EditText view) {
        // Uses the activity's input manager but reads this dialog's window mode and focused view
        // for the second hide.
        if (view == null)
            return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.RESULT_SHOWN);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        InputMethodManager manager = ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
        if (getWindow().getAttributes().softInputMode !=
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }
}
