/*
 * Reuses MyConfirmDialog's whole build-and-show flow and swaps only the inflated layout through
 * getLayoutId. The overrides narrow the return types so that chained calls stay typed as this
 * class.
 */
package com.gartatix.ml.view.dialog;

import android.content.Context;

import com.gartatix.ml.R;

/**
 * 第二种样式的确认对话框（带提示图标的布局），用法与 MyConfirmDialog 相同。
 * 只调用 builder().show() 时显示布局里的默认提示文字和一个"确定"按钮。
 */
public class MyConfirm2Dialog extends MyConfirmDialog {

    public MyConfirm2Dialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_confirm2_dialog;
    }

    @Override
    public MyConfirm2Dialog builder() {
        super.builder();
        // The layout's own message (its default text) stays visible in this style.
        txt_msg.setVisibility(android.view.View.VISIBLE);
        return this;
    }

    @Override
    public MyConfirm2Dialog setMsg(CharSequence msg) {
        super.setMsg(msg);
        return this;
    }
}
