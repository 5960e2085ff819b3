/*
 * A bottom sheet that lets the user choose between publishing a video post and an image post.
 * Opening calls chang(0.7f), and each exit restores chang(1f): the two publish buttons call it
 * themselves before dismissing, and onDismiss calls it again for the close button and any other
 * dismissal. The video button starts PublishCommunityActivity with true, and the image button with
 * false.
 */
package com.gartatix.ml.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.gartatix.ml.R;
import com.gartatix.ml.base.FragmentUtils;
import com.gartatix.ml.base.WCBaseBottomFragment;
import com.gartatix.ml.ui.activity.PublishCommunityActivity;

public class PublishHintFragment extends WCBaseBottomFragment {

    public static void start(FragmentManager fm) {
        PublishHintFragment fragment = new PublishHintFragment();
        FragmentUtils.showStart(fragment, fm);
    }

    @Override
    protected View setLayout() {
        return View.inflate(getActivity(), R.layout.fragment_publish_hint, null);
    }

    @Override
    public void init(View view, Dialog dialog) {
        chang(0.7f);

        view.findViewById(R.id.iv_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PublishCommunityActivity.start(getActivity(), true);
                chang(1f);
                dismiss();
            }
        });

        view.findViewById(R.id.iv_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PublishCommunityActivity.start(getActivity(), false);
                chang(1f);
                dismiss();
            }
        });

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Covers dismissals that do not pass through the publish buttons, such as the close
        // button.
        chang(1f);
    }
}
