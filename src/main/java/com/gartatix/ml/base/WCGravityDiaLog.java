/*
 * Abstract dialog whose onCreateDialog sets up a target dialog, either this one or one passed in.
 * The steps run in order: no title, content from setLayout, outside-touch, background color,
 * gravity, the initLayoutParams hook, and finally init on the content. The top, center and bottom
 * helpers pick a gravity and always allow cancel on outside touch. The default theme is
 * BottomDialog.
 */
package com.gartatix.ml.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.gartatix.ml.R;

public abstract class WCGravityDiaLog extends Dialog {
    public WCGravityDiaLog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
    }

    public WCGravityDiaLog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    //显示在顶部
    public Dialog getTopDialog(Dialog dialog) {
        // The passed dialog receives this object's layout and init, so one subclass can dress
        // another Dialog instance.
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

    public Dialog onCreateDialog(Dialog dialog, int gravity, boolean cancelOnTouchOutside) {
        //去除标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //获取布局
        View contentView = setLayout();
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        //获取窗口
        Window window = dialog.getWindow();
        //获取背景颜色
        window.setBackgroundDrawable(new ColorDrawable(getBackgroundColor()));
        //获取属性
        WindowManager.LayoutParams params = window.getAttributes();
        //设置位置
        params.gravity = gravity;
        //window属性设置
        initLayoutParams(params);
        //重新给window 设置属性
        window.setAttributes(params);
        //操作控件
        init(contentView, dialog);
        return dialog;
    }

    //layout设置
    public abstract View setLayout();

    //布局操作
    public abstract void init(View contentView, Dialog dialog);

    /**
     * Hook run before attributes are applied; the default only makes the window full width, so
     * override it to change height or margins.
     */
    public void initLayoutParams(WindowManager.LayoutParams params) {
        //配置宽度
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    //window背景颜色配置
    public int getBackgroundColor() {
        // Transparent by default, so only the content view is drawn over the screen.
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
        // Uses the activity's input manager but checks this dialog's window soft input mode and
        // this dialog's focused view for the second hide.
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
