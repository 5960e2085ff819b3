/*
 * Update prompt built on WCGravityDiaLog from the dialog_update layout; subclasses define what the
 * update button does through onClickUpdate. init always wires that button. Only when a message is
 * given does it show the text and make the close icon mark this version as ignored through
 * OkgoRequest and then dismiss.
 */
package com.gartatix.ml.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.api.OkgoRequest;
import com.gartatix.ml.base.WCGravityDiaLog;

/**
 * 更新对话框
 */
public abstract class UpdateDialog extends WCGravityDiaLog {

    private String msg;
    private Activity activity;
    private String version;

    public UpdateDialog(Activity activity, String msg,String version) {
        super(activity);
        this.activity = activity;
        this.msg = msg;
        this.version = version;
    }

    @Override
    public void init(View view, Dialog dialog) {

        Button button = view.findViewById(R.id.bt_update_app);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickUpdate();
            }
        });

        // With an empty message, the return comes before the close icon is wired, so that icon
        // gets no listener.
        if(TextUtils.isEmpty(msg))
            return;

        TextView tv_msg = view.findViewById(R.id.tv_update_info);
        tv_msg.setText(msg);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty version, the close icon just dismisses without recording anything.
                if(!TextUtils.isEmpty(version))
                    OkgoRequest.ignoreVersion(version);
                UpdateDialog.this.dismiss();
            }
        });
    }

    @Override
    public View setLayout() {
        // Inflated with the application context rather than the Activity passed to the
        // constructor.
        return View.inflate(MyApplication.getContext(), R.layout.dialog_update,null);
    }

    public abstract void onClickUpdate();
}
