/*
 * Shows a hint dialog for pillow talk in a transparent window, with a confirm path and a cancel
 * path. start shows it only when both a FragmentManager and a WConFragmentDismiss callback are
 * given. initData then requests a conversion value from the server and writes it into the hint
 * text when the reply arrives. Only the confirm button fires the callback; cancel and the outer
 * frame just dismiss.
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
import com.gartatix.ml.api.OkgoRequest;
import com.gartatix.ml.api.ResultGsonCallback;
import com.gartatix.ml.base.FragmentUtils;
import com.gartatix.ml.base.WCShowFragment;
import com.gartatix.ml.base.WConFragmentDismiss;
import com.gartatix.ml.bean.ConvertInfo;

public class PillowTalkHintFragment extends WCShowFragment {
    Button btCancel;
    Button btCommint;
    FrameLayout llOpenLocked;
    TextView tvHintContent;

    public static final String COMMONHINTINFO = "CommonHintInfo";
    private WConFragmentDismiss fragmentDismiss;

    public void setFragmentDismiss(WConFragmentDismiss fragmentDismiss) {
        this.fragmentDismiss = fragmentDismiss;
    }


    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        // transparent window background
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(),
                android.R.color.transparent)));
        return dialog;
    }

    public static void start(FragmentManager fm, WConFragmentDismiss fragmentDismiss) {
        // If either argument is null, nothing is shown and no error is raised.
        if (fm != null && fragmentDismiss != null) {
            PillowTalkHintFragment fragment = new PillowTalkHintFragment();
            fragment.setFragmentDismiss(fragmentDismiss);
            FragmentUtils.showStart(fragment, fm);
        }
    }

    @Override
    public void initData() {
        getVoicePrice();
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
        btCommint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback fires before dismiss; the null check covers a later
                // setFragmentDismiss(null).
                if (fragmentDismiss != null) fragmentDismiss.onDismissListener();
                dismiss();
            }
        });
    }

    private void getVoicePrice() {
        // The request is asynchronous, so the null check covers a reply that arrives after the
        // binding has cleared the field. With a value of 5, the text reads 对方收听后可获得5钻石/条 ("the
        // listener earns 5 diamonds per message").
        OkgoRequest.getConvert(6, new ResultGsonCallback<ConvertInfo>(ConvertInfo.class) {
            @Override
            public void onResultObject(ConvertInfo convertInfo) {
                StringBuilder content = new StringBuilder(50);
                content.append("对方收听后可获得").append(convertInfo.getValue()).append("钻石/条");
                if (tvHintContent != null) tvHintContent.setText(content);
            }
        });
    }

    @Override
    public int getlayout() {
        return R.layout.fragmemt_hint_pillow_talk;
    }

}
