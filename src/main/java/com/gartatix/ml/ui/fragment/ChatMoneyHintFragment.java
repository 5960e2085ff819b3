/*
 * Shows a dialog fragment with a transparent window background, whose four clickable views are
 * wired by ChatMoneyHintFragment_ViewBinding to onViewClicked. Three of them only close the
 * dialog, while the right button first opens MyPurseActivity2 with the value 1 and then closes it.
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
import com.gartatix.ml.ui.activity.MyPurseActivity2;

public class ChatMoneyHintFragment extends WCShowFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // 给Dialog的window设置背景为透明色
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(),
                        android.R.color.transparent)));

        return dialog;
    }

    /**
     * Creates a new instance on every call and hands it to FragmentUtils.showStart with the given
     * manager.
     */
    public static void start(FragmentManager fm) {
        FragmentUtils.showStart(new ChatMoneyHintFragment(), fm);
    }

    @Override
    public int getlayout() {
        return R.layout.fragmemt_chat_money;
    }


    @Override
    public void initData() {

    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_delete:
                dismiss();
                break;
            case R.id.bt_left:
                dismiss();
                break;
            // The activity is started before dismiss, so getActivity() is read while the fragment
            // is still showing.
            case R.id.bt_right:
                MyPurseActivity2.start(1, getActivity());
                dismiss();
                break;
            case R.id.ll_open_locked:
                dismiss();
                break;
            default:
                break;
        }
    }
}
