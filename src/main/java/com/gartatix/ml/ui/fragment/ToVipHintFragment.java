/*
 * Dialog asking the user to open VIP. start stores isRobot in the arguments; initData reads it
 * back, colors two parts of the message and wires three clicks. The outer frame and the cancel
 * button only close the dialog, while the confirm button opens VipListActivity with isRobot and
 * then closes it.
 */
package com.gartatix.ml.ui.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.base.FragmentUtils;
import com.gartatix.ml.base.WCShowFragment;
import com.gartatix.ml.ui.activity.VipListActivity;

/**
 * 提示开通VIP的对话框
 */
public class ToVipHintFragment extends WCShowFragment {


    Button      btCancel;
    Button      btCommint;
    FrameLayout llOpenLocked;
    TextView    tvHintVip;

    private static final String IS_ROBOT = "is_robot";

    /**
     * Defaults to false when the dialog has no arguments, and is passed unchanged to
     * VipListActivity.
     */
    boolean isRobot;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Transparent window, so that only the layout's own shape shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), android.R.color.transparent)));
        return dialog;
    }


    public static void start(FragmentManager manager) {
        ToVipHintFragment.start(manager, false);
    }

    public static void start(FragmentManager manager, boolean isRobot) {
        ToVipHintFragment toVipHintFragment = new ToVipHintFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_ROBOT, isRobot);
        toVipHintFragment.setArguments(bundle);
        FragmentUtils.showStart(toVipHintFragment, manager);
    }


    @Override
    public void initData() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            isRobot = bundle.getBoolean(IS_ROBOT, false);
        }
        SpannableString spannableString = new SpannableString("为了防止骚扰，小姐姐设置了只\n接受VIP用户消息，开通VIP告诉\n她你的诚意吧");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.recharge_yellew));
        ForegroundColorSpan colorSpanRight = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.recharge_yellew));
        // The offsets are char indexes into the text above, with each newline counting as one and
        // the end exclusive. Here 17 to 22 covers "VIP用户" and 25 to 30 covers "开通VIP", so any edit
        // to the text means recounting both ranges.
        spannableString.setSpan(colorSpan, 17, 22, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(colorSpanRight, 25, 30, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvHintVip.setText(spannableString);
        llOpenLocked.setOnClickListener(view -> {
            dismiss();
        });
        btCancel.setOnClickListener(view -> {
            dismiss();
        });
        btCommint.setOnClickListener(view -> {
            VipListActivity.startActivity(getActivity(), isRobot);
            dismiss();
        });

    }

    @Override
    public int getlayout() {
        return R.layout.fragmemt_hint_to_vip;
    }
}
