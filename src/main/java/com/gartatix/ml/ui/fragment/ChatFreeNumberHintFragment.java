/*
 * Dialog with a transparent background and four tappable views, each of which dismisses it; the
 * left button first opens the VIP center. Clicks reach onViewClicked through
 * ChatFreeNumberHintFragment_ViewBinding.
 */
package com.gartatix.ml.ui.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.gartatix.ml.R;
import com.gartatix.ml.base.FragmentUtils;
import com.gartatix.ml.base.WCShowFragment;
import com.gartatix.ml.ui.activity.VipCenterActivity;

public class ChatFreeNumberHintFragment extends WCShowFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor
                (getActivity(), android.R.color.transparent)));
        return dialog;
    }

    public static void start(FragmentManager fragmentManager){
        FragmentUtils.showStart(new ChatFreeNumberHintFragment(),fragmentManager);
    }

    @Override
    public int getlayout() {
        return R.layout.fragmemt_chat_free_number;
    }

    /**
     * Nothing to load, because the layout's content is fixed.
     */
    @Override
    public void initData() {

    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Every case dismisses the dialog; only bt_left does anything more.
            case R.id.tv_delete:
                dismiss();
                break;
            case R.id.bt_left:
                // Started before dismiss, while the fragment is still attached and getActivity
                // returns its host.
                VipCenterActivity.start(getActivity());
                dismiss();
                break;
            case R.id.bt_right:
                dismiss();
                break;
            case R.id.ll_open_locked:
                dismiss();
                break;
        }
    }
}
