/*
 * Shows one gift notice at a time on a banner placed over the activity's content. getView builds
 * the hidden banner and its click handler; setData fills it from the IM user profile, shows it and
 * starts the hide timer; hide, reached from the timer, a tap or onstop, cancels that timer and
 * hides the banner. userId and event hold the latest message's sender and listener for the tap.
 */
package com.gartatix.ml.im.MessageHelp;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.GiftMessage;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * 页面顶部的收到礼物提示条（对方头像、昵称和一句提示），SHOW_TIME 毫秒后自动收起，点击进入与对方的聊天。
 * getView 把提示条加到页面的内容区，之后才能 setData。
 */
public class MessageShowUtils {

    private static final long SHOW_TIME = 3000;
    private static final String CONTENT = "给你送了一份礼物，快去看看吧";

    private View view;
    private ImageView ivIcon;
    private TextView tvName;
    private TextView tvContent;
    /**
     * Set by the latest setData and read by the click handler, so a tap always targets the most
     * recent sender.
     */
    private String userId;
    private onEvent event;

    /**
     * One shared instance so removeCallbacks cancels exactly the pending hide.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public void getView(Activity activity) {
        if (activity == null) return;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        if (content == null) return;
        view = View.inflate(activity, R.layout.layout_message_show, null);
        ivIcon = (ImageView) view.findViewById(R.id.iv_message_icon);
        tvName = (TextView) view.findViewById(R.id.tv_message_name);
        tvContent = (TextView) view.findViewById(R.id.tv_message_content);
        view.setVisibility(View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner is hidden first; the listener is then called only when both it and a
                // user id are set.
                hide();
                if (event != null && userId != null) event.toUserMain(userId);
            }
        });
        // Full width at the very top of the content, with no margin.
        content.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /**
     * A new message replaces the one showing and restarts the timer.
     */
    public void setData(GiftMessage message, onEvent event) {
        // Before getView the call does nothing.
        if (view == null || message == null) return;
        this.userId = message.getUserId();
        this.event = event;
        // Name and avatar come from the IM user profile; an unknown user shows the account id.
        UserInfo info = userId == null ? null : NIMClient.getService(UserService.class).getUserInfo(userId);
        // An empty profile name also falls back to the account id; a null userId leaves the name
        // blank.
        String name = info == null || TextUtils.isEmpty(info.getName()) ? userId : info.getName();
        tvName.setText(name == null ? "" : name);
        tvContent.setText(CONTENT);
        if (info != null && !TextUtils.isEmpty(info.getAvatar())) {
            Glide.with(view.getContext().getApplicationContext()).load(info.getAvatar()).into(ivIcon);
        } else {
            // Also used when the profile has no avatar.
            ivIcon.setImageResource(R.mipmap.default_header);
        }
        // Removing the old timer first gives a second message the full SHOW_TIME, so one arriving
        // at 2 s stays until 5 s rather than vanishing at 3 s.
        view.removeCallbacks(hideRunnable);
        view.setVisibility(View.VISIBLE);
        view.bringToFront();
        view.postDelayed(hideRunnable, SHOW_TIME);
    }

    private void hide() {
        // Does nothing before getView has created the view.
        if (view == null) return;
        view.removeCallbacks(hideRunnable);
        view.setVisibility(View.GONE);
    }

    /**
     * 页面不可见时收起
     */
    public void onstop() {
        hide();
    }

    public interface onEvent {
        void toUserMain(String userId);
    }
}
