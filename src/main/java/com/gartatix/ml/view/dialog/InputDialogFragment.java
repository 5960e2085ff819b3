/*
 * Bottom input dialog whose draft is kept by the caller through DialogFragmentDataCallback.
 * onCreateDialog builds the window and fills the field from getCommentText(). Sending passes the
 * trimmed text to sendSuccess, clears the field and dismisses. onDismiss passes the field's text
 * back through setCommentText. The callback has to be set before the dialog is created, because
 * the draft is read only in onCreateDialog.
 */
package com.gartatix.ml.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.gartatix.ml.R;

/**
 * 底部输入框对话框：打开时填入 getCommentText()，点发送把文字交给 sendSuccess 并关闭，关闭时用 setCommentText 回传当前文字。
 */
public class InputDialogFragment extends DialogFragment {

    private EditText etInput;
    /**
     * A plain field that is not stored in the fragment's state, so after the system recreates the
     * fragment it is null until set again.
     */
    private DialogFragmentDataCallback dataCallback;

    public void setDataCallback(DialogFragmentDataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.dialog_fragment_input, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets only the layout's own background show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            // 弹出时直接显示键盘，布局随键盘上移
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        etInput = (EditText) view.findViewById(R.id.et_input);
        if (dataCallback != null) {
            String text = dataCallback.getCommentText();
            if (!TextUtils.isEmpty(text)) {
                etInput.setText(text);
                // Puts the cursor at the end of the restored draft.
                etInput.setSelection(text.length());
            }
        }
        // Focus on the field, together with STATE_ALWAYS_VISIBLE, opens the keyboard straight
        // away.
        etInput.requestFocus();
        view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(v.getContext(), "请输入内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (dataCallback != null) dataCallback.sendSuccess(content);
                // The field is cleared before dismiss, so onDismiss hands back an empty draft
                // after a send.
                etInput.setText("");
                dismiss();
            }
        });
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every close, whether by send, outside tap or back. etInput is null if the dialog
        // was never created.
        if (dataCallback != null && etInput != null) {
            dataCallback.setCommentText(etInput.getText().toString());
        }
        super.onDismiss(dialog);
    }

    public interface DialogFragmentDataCallback {
        //关闭时回传输入框中的文字
        void setCommentText(String str);

        //点击发送
        void sendSuccess(String msg);

        //打开时输入框的初始文字
        String getCommentText();
    }
}
