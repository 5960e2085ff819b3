/*
 * Shows a prompt dialog in one of two modes: asking the user to open VIP, or telling them their
 * gold balance is too low and offering a top-up. The static start overloads that take a
 * FragmentManager pack a mode flag and an optional message into the arguments and hand the
 * fragment to FragmentUtils.showStart. initData reads the arguments back and fills the texts, then
 * wires the confirm button to VipCenterActivity or MyPurseActivity2, dismissing afterwards.
 * initData dereferences view fields that the binding class assigns, so binding must happen first.
 * The overload taking an activity shows a BuyGoldDialog instead of this fragment.
 */
package com.gartatix.ml.ui.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.base.FragmentUtils;
import com.gartatix.ml.base.WCShowFragment;
import com.gartatix.ml.ui.activity.MyPurseActivity2;
import com.gartatix.ml.ui.activity.VipCenterActivity;
import com.gartatix.ml.view.dialog.BuyGoldDialog;

public class TopUpHintFragment extends WCShowFragment {
    /**
     * Argument keys written by start and read back in initData; both sides must use the same
     * constants.
     */
    public static final String ISVIPHINT = "isVipHint";
    public static final String CONTENT = "content";
    /**
     * Package-private so the generated binding class can assign them.
     */
    Button btCancel;
    Button btCommint;
    FrameLayout llOpenLocked;
    TextView tvHintContent;
    /**
     * Stays false when no arguments are set, which selects the top-up mode.
     */
    private boolean isVipHint = false;
    private String content;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Replaces the dialog window's default background with a transparent one, so only what the
        // layout itself draws is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), android.R.color.transparent)));
        return dialog;
    }


    public static void start(FragmentActivity activity) {
        // A null activity is ignored; otherwise a BuyGoldDialog is shown that cannot be cancelled
        // by touching outside it.
        if (activity == null) {
            return;
        }

        new BuyGoldDialog(activity).builder().setCanceledOnTouchOutside(false).show();
    }

    /**
     * 开通VIP
     */
    public static void start(FragmentManager mFragmentManager, String content) {
        // Always selects VIP mode; a null or empty content falls back to the default message in
        // vipHint.
        start(mFragmentManager, true, content);
    }

    public static void start(FragmentManager mFragmentManager, boolean isVipHint, String content) {
        // A null manager makes the call a silent no-op.
        if (mFragmentManager == null) {
            return;
        }

        TopUpHintFragment topUpHintFragment = new TopUpHintFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ISVIPHINT, isVipHint);
        bundle.putString(CONTENT, content);
        topUpHintFragment.setArguments(bundle);
        FragmentUtils.showStart(topUpHintFragment, mFragmentManager);
    }

    @Override
    public int getlayout() {
        return R.layout.fragmemt_top_up_hint;
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getBoolean returns false when the key is absent, so a bundle without the flag also
            // gives top-up mode.
            isVipHint = arguments.getBoolean(ISVIPHINT);
            content = arguments.getString(CONTENT);
        }

        if (isVipHint) {
            vipHint();
        } else {
            topUpHint();
        }


        // Clicking the outer frame dismisses the dialog just like the cancel button.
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

    private void vipHint() {
        btCancel.setText("稍后开通");
        // TextUtils.isEmpty treats null and "" alike, so start(fm, null) shows the default non-VIP
        // message while start(fm, "text") shows "text".
        if (TextUtils.isEmpty(content)) {
            tvHintContent.setText("您当前为非VIP用户，暂时无法使用");
        } else {
            tvHintContent.setText(content);
        }

        btCommint.setText("开通VIP");
        btCommint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started before dismiss, while getActivity still returns the
                // host.
                VipCenterActivity.start(getActivity());
                dismiss();
            }
        });
    }

    private void topUpHint() {
        btCancel.setText("稍后充值");
        // The text here is fixed: any content passed with isVipHint false is read but not shown.
        tvHintContent.setText("您的金币余额不足");
        btCommint.setText("充值金币");
        btCommint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPurseActivity2.start(1, getActivity());
                dismiss();
            }
        });
    }

}
