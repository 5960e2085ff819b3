/*
 * Shows a forced-update prompt on top of WCGravityDiaLog. init() wires the update button to the
 * abstract onClickUpdate(), which each subclass supplies, and puts msg into the info text when one
 * is given.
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
import com.gartatix.ml.base.WCGravityDiaLog;

public abstract class ForceUpdateDialog extends WCGravityDiaLog {

    private Activity activity;

    private String msg;

    private String version;

    public ForceUpdateDialog(Activity activity,String msg,String version) {
        super(activity, R.style.AlertDialogStyle);
        this.activity = activity;
        this.msg = msg;
        this.version = version;
    }

    @Override
    public View setLayout() {
        // Inflates with the application context rather than the activity. The null root means the
        // view is not attached to a parent here.
        return View.inflate(MyApplication.getContext(), R.layout.dialog_forceupdate, null);
    }

    @Override
    public void init(View view, Dialog dialog) {
        Button next = view.findViewById(R.id.bt_update_app);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickUpdate();
            }
        });
        // A null or empty msg returns early, leaving the info text as the layout defines it. The
        // button is wired before this check, so it works either way.
        if(TextUtils.isEmpty(msg)){
            return;
        }
        TextView updateInfo = view.findViewById(R.id.tv_update_info);
        updateInfo.setText(msg);
    }

    /**
     * 立即更新点击事件
     */
    public abstract void onClickUpdate();
}
