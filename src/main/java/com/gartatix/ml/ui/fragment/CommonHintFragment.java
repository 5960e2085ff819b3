/*
 * Shows a confirmation dialog with a transparent window background, whose content text and two
 * button labels come from a CommonHintInfo passed in the fragment arguments. start stores the info
 * under COMMONHINTINFO, and initData reads it back and fills the views. The right button runs the
 * info's listener and then closes the dialog, while the cancel button and llOpenLocked only close
 * it.
 */
package com.gartatix.ml.ui.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.base.FragmentUtils;
import com.gartatix.ml.base.WCShowFragment;
import com.gartatix.ml.bean.CommonHintInfo;

public class CommonHintFragment extends WCShowFragment {

    Button btCancel;
    Button btCommint;
    FrameLayout llOpenLocked;
    TextView tvHintContent;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // 给Dialog的window设置背景为透明色
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(),
                        android.R.color.transparent)));

        return dialog;
    }

    public static final String COMMONHINTINFO = "CommonHintInfo";

    /**
     * A null fm makes the call do nothing; otherwise a new instance receives the info as its
     * arguments before it is shown.
     */
    public static void start(FragmentManager fm, CommonHintInfo info) {
        if(fm == null) {
            return;
        }
        CommonHintFragment hintFragment = new CommonHintFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(COMMONHINTINFO, info);
        hintFragment.setArguments(bundle);
        FragmentUtils.showStart(hintFragment, fm);
    }

    @Override
    public int getlayout() {
        return R.layout.fragmemt_top_up_hint;
    }

    private CommonHintInfo info;

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        // The view fields used below are assigned by CommonHintFragment_ViewBinding, so binding
        // must happen before initData runs.
        info = (CommonHintInfo) arguments.getSerializable(COMMONHINTINFO);
        initView(info);

        llOpenLocked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initView(CommonHintInfo info) {
        // Without info, the labels keep their layout text and the right button gets no listener.
        if(info == null) {
            return;
        }
        btCancel.setText(info.getLeftText());
        btCommint.setText(info.getRightText());
        tvHintContent.setText(info.getContent());
        btCommint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs first, and then the dialog closes.
                info.getRightListener().onClick(v);
                dismiss();
            }
        });
    }
}
