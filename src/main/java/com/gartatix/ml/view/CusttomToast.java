/*
 * Builds top-anchored, long-duration toasts with custom layouts, one for a message with an accept
 * button and a timestamp and one for a recent chat message, each with a tap target that opens
 * ChatActivity for the sender. Both factories share one static toast: each call cancels the
 * previous one and creates a fresh Toast, so only the newest notification remains pending. The
 * methods only configure the toast, so the caller must call show() on the returned instance.
 * Content comes from the MyApplication context and the display width, and for text messages also
 * from the NIM user service for the avatar.
 */
package com.gartatix.ml.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.ui.activity.ChatActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class CusttomToast extends Toast {
    /**
     * Most recent toast from either factory, replaced on each call so the older one can be
     * cancelled first.
     */
    private static Toast mToast;

    public CusttomToast(Context context) {
        super(context);
    }

public static Toast AVMessage(final String userId, CharSequence content, String ptime){
    Context context = MyApplication.getContext();
    if ( mToast == null ) {
        mToast = new Toast(context);
    }else {
        mToast.cancel();
        mToast = new Toast(context);
     }
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    int width = windowManager.getDefaultDisplay().getWidth();
    View view =  View.inflate(context, R.layout.toast_av_message, null);
    TextView top = (TextView) view.findViewById(R.id.tv_message_top);
    // Stretches the 1px-tall top strip to the full display width so the inflated layout is at
    // least as wide as the display.
    top.setLayoutParams(new LinearLayout.LayoutParams(width,1));
    TextView message = (TextView) view.findViewById(R.id.tv_message_content);
    message.setText(content);
    TextView time = (TextView) view.findViewById(R.id.tv_avMessage_time);
    time.setText(ptime);
    Button accept = (Button) view.findViewById(R.id.bt_message_av);
    accept.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the chat with the userId captured when the toast was built.
            ChatActivity.start(v.getContext(), userId);
        }
    });
    mToast.setView( view );
    mToast.setGravity(Gravity.TOP,0,0);
    mToast.setDuration(LENGTH_LONG);
    return mToast;
}
    public static Toast TextMessage(final RecentContact recentContact){

        Context context = MyApplication.getContext();
        if ( mToast == null ) {
            mToast = new Toast(context);
        }else {
            mToast.cancel();
            mToast = new Toast(context);
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        View view =  View.inflate(context, R.layout.toast_text_message, null);
        TextView top = (TextView) view.findViewById(R.id.tv_message_top);
        top.setLayoutParams(new LinearLayout.LayoutParams(width,1));
        // The contact id both looks up the avatar and is the chat target on tap.
        final String userId = recentContact.getContactId();
        String content = recentContact.getContent();
        String name = recentContact.getFromNick();
        UserInfo info = NIMClient.getService(UserService.class).getUserInfo(userId);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_message_icon);
        // A missing user record leaves the url null, which is still handed to Glide.
        String url =  info == null ? null : info.getAvatar();
        Glide.with(context).load(url).into(icon);
        TextView message = (TextView) view.findViewById(R.id.tv_message_content);
        // Null content or nick become empty text rather than being passed through.
        message.setText(content==null?"":content);
        TextView nameTV = (TextView) view.findViewById(R.id.tv_message_name);
        nameTV.setText(name ==null ?"":name);
        View tv = view.findViewById(R.id.ll_toast_av);
        tv.setEnabled(true);
        tv.requestFocus();
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeText(v.getContext(),"onClick",LENGTH_SHORT ).show();
                ChatActivity.start(v.getContext(), userId);
            }
        });
        mToast.setView( view );
        mToast.setGravity(Gravity.TOP,0,0);
        mToast.setDuration(LENGTH_LONG);
        return mToast;
    }
}
