/*
 * Inflates the dialog_attestation layout for the base gravity dialog and wires its two controls:
 * the commit button calls the subclass's onClickCommit, and the close icon dismisses the dialog. A
 * subclass only has to supply the commit action.
 */
package com.gartatix.ml.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.base.WCGravityDiaLog;

/**
 *  认证对话框
 */

public abstract class AttestationDialog extends WCGravityDiaLog {

    public AttestationDialog(Activity mContext) {
        super(mContext);
    }

    @Override
    public void init(View view, Dialog dialog) {
        view.findViewById(R.id.bt_commint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCommit();
            }
        });
        //关闭
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public View setLayout() {
        // Inflated from the application context with no parent view; the Activity given to the
        // constructor only goes to the superclass.
        return View.inflate(MyApplication.getContext(), R.layout.dialog_attestation, null);
    }


    /**
     * 去认证
     */
    public abstract void onClickCommit();

}
