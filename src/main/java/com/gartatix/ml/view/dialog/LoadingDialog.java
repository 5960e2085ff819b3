/*
 * Builds a plain Dialog around the dialog_loading layout, fills or hides its message line and
 * hands it back unshown. Each call inflates new views, so no two dialogs share state.
 */
package com.gartatix.ml.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gartatix.ml.R;

/**
 * 加载中对话框
 */
public class LoadingDialog {

    /**
     * Builds (but does not show) a loading dialog with a spinner and the given text; empty text
     * hides the text line. Callers set cancelable flags and call show().
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        TextView tipText = (TextView) view.findViewById(R.id.tv_loading_msg);
        // TextUtils.isEmpty treats null and "" alike, so both set the text line to GONE and only
        // the rest of the layout is shown.
        if (TextUtils.isEmpty(msg)) {
            tipText.setVisibility(View.GONE);
        } else {
            tipText.setText(msg);
            tipText.setVisibility(View.VISIBLE);
        }
        Dialog loadingDialog = new Dialog(context, R.style.AlertDialogStyle);
        loadingDialog.setContentView(view);
        // The back key cancels the dialog but a tap outside does not, so a stray touch leaves it
        // open.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        return loadingDialog;
    }
}
