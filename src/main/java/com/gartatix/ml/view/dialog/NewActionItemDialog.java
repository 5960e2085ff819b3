/*
 * Adds no behaviour to ActionItemDialog. Each override calls the parent method and returns this,
 * so chains such as builder().addSheetItem(..).setCancelable(..) keep the NewActionItemDialog type
 * through every overridden step.
 */
package com.gartatix.ml.view.dialog;

import android.content.Context;

/**
 * 新样式的底部操作菜单，用法与 ActionItemDialog 相同（链式调用返回本类）。
 */
public class NewActionItemDialog extends ActionItemDialog {

    public NewActionItemDialog(Context context) {
        super(context);
    }

    @Override
    public NewActionItemDialog builder() {
        super.builder();
        return this;
    }

    @Override
    public NewActionItemDialog setCancelable(boolean cancel) {
        super.setCancelable(cancel);
        return this;
    }

    @Override
    public NewActionItemDialog setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        return this;
    }

    @Override
    public NewActionItemDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        super.addSheetItem(strItem, color, listener);
        return this;
    }
}
