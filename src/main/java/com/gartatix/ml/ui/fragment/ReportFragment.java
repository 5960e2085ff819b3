/*
 * Bottom dialog with a single action on a post, chosen by its arguments: report the post, or
 * delete it when isDelete is set. start packs the post id and flag into arguments and optionally
 * stores a click listener; init reads the arguments back and then wires cancel and the action
 * text. On a successful delete the listener is notified before the dialog closes, while a failed
 * request leaves the dialog open with no message. chang receives 0.7f during setup and 1f on
 * dismiss and on destroy.
 */
package com.gartatix.ml.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.api.OkgoRequest;
import com.gartatix.ml.api.ResultCodeCallback;
import com.gartatix.ml.base.FragmentUtils;
import com.gartatix.ml.base.WCBaseBottomFragment;
import com.orhanobut.logger.Logger;

/**
 * 举报对话框
 */
public class ReportFragment extends WCBaseBottomFragment {


    /**
     * Argument keys shared by start and parseIntent.
     */
    public static String DYNAMICID = "dynamicId";
    public static String ISDELETE  = "isDelete";
    TextView tvReport;

    private String dynamicId;

    private boolean isDelete;


    public static void start(FragmentManager manager, String dynamicId) {
        // Report mode with no listener.
        ReportFragment.start(manager, dynamicId, false,null);
    }

    public static void start(FragmentManager manager, String dynamicId, boolean isDelete, View.OnClickListener listener) {
        ReportFragment reportFragment = new ReportFragment();
        // A null listener leaves the field unset, so commitDelete skips the callback.
        if (listener != null) {
            reportFragment.setListener(listener);
        }
        Bundle bundle = new Bundle();
        bundle.putString(DYNAMICID, dynamicId);
        bundle.putBoolean(ISDELETE, isDelete);
        reportFragment.setArguments(bundle);
        FragmentUtils.showStart(reportFragment, manager);
    }

    private View.OnClickListener listener;

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View setLayout() {
        return View.inflate(getContext(), R.layout.fragment_report, null);
    }

    private void parseIntent() {
        Bundle argument = this.getArguments();
        if (argument == null)
            return;
        // With no arguments, dynamicId stays null and isDelete stays false, which gives report
        // mode.
        dynamicId = argument.getString(DYNAMICID);
        isDelete = argument.getBoolean(ISDELETE);
    }

    @Override
    public void init(View parent, Dialog dialog) {
        chang(0.7f);
        // Must come before the isDelete check below, which depends on the parsed flag.
        parseIntent();
        parent.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvReport = parent.findViewById(R.id.tv_report);
        if (isDelete) {
            initDelete();
        } else {
            initReport();
        }
    }


    private void commitReport() {
        // Only a successful result shows the toast and closes the dialog.
        OkgoRequest.commitReport(dynamicId, null, new ResultCodeCallback() {
            @Override
            public void resultCode(boolean isSuccess, int code) {
                if (isSuccess) {
                    Toast.makeText(MyApplication.getContext(), "举报成功", Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            }
        });
    }

    private void commitDelete() {
        OkgoRequest.commitDelete(dynamicId, new ResultCodeCallback() {
            @Override
            public void resultCode(boolean isSuccess, int code) {
                if (isSuccess) {
                    if (listener != null) {
                        Logger.i("删除成功");
                        // The listener receives a newly created View rather than the clicked one,
                        // so it must not depend on that view's id or parent.
                        listener.onClick(new View(MyApplication.getContext()));
                    }
                    Toast.makeText(MyApplication.getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismiss and destroy both pass 1f, undoing the 0.7f from init whichever way the dialog
        // ends.
        chang(1f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        chang(1f);
    }

    private void initReport() {
        tvReport.setText("举报");
        tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitReport();
            }
        });
    }

    private void initDelete() {
        tvReport.setText("删除此条动态");
        tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitDelete();
            }
        });
    }
}
