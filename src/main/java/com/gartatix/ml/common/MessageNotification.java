/*
 * Announces a recent contact that has unread messages. Nothing is shown when there are no unread
 * messages, or when the sender is the account stored under user_id. In the background a system
 * notification goes out through CornerMarkUtils. In the foreground the order is: a dialog over the
 * current activity, else a custom toast when NIM holds the sender's user info, else a plain toast
 * with nick and text. Foreground alerts also vibrate for 200 ms when PhoneUtils reports vibration
 * on.
 */
package com.gartatix.ml.common;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;

import com.gartatix.ml.MyApplication;
import com.gartatix.ml.helper.MAcitvityManager;
import com.gartatix.ml.im.CornerMarkUtils;
import com.gartatix.ml.util.PhoneUtils;
import com.gartatix.ml.util.SPUtils;
import com.gartatix.ml.util.ToastUtils;
import com.gartatix.ml.view.CusttomToast;
import com.gartatix.ml.view.dialog.TextMessageDilaog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;

/**
 * 新消息提醒：应用在后台时发系统通知，在前台时顶部弹出消息提示
 */
public class MessageNotification {

    public static void showNotification(RecentContact contact) {
        // A null contact or an unread count of zero or less returns at once.
        if (contact == null || contact.getUnreadCount() <= 0) return;
        // 自己发出的消息不提醒
        String me = (String) SPUtils.getParam("user_id", "");
        // When no user id is stored, the check is skipped and every contact is announced.
        if (!TextUtils.isEmpty(me) && me.equals(contact.getFromAccount())) return;
        Context context = MyApplication.getContext();
        if (MyApplication.isAppBackground()) {
            // The title falls back to the contact id when the nick is empty, and null content
            // becomes an empty string.
            String title = TextUtils.isEmpty(contact.getFromNick()) ? contact.getContactId() : contact.getFromNick();
            CornerMarkUtils.Instance().pushMessageNotification(context, contact.getContactId(), title,
                    contact.getContent() == null ? "" : contact.getContent());
        } else {
            // 有当前界面时在界面顶部弹出消息框；否则用 Toast 提示（要用到云信的头像资料，没有资料时用普通提示）
            Activity current = MAcitvityManager.getInstance().getCurrentActivity();
            // A finishing activity cannot host a new dialog, so that case falls through to the
            // toast branches.
            if (current != null && !current.isFinishing()) {
                TextMessageDilaog.showDilaog(current, contact);
            } else if (NIMClient.getService(UserService.class).getUserInfo(contact.getContactId()) != null) {
                CusttomToast.TextMessage(contact).show();
            } else {
                String nick = TextUtils.isEmpty(contact.getFromNick()) ? contact.getContactId() : contact.getFromNick();
                ToastUtils.showToast(context, nick + "：" + (contact.getContent() == null ? "" : contact.getContent()));
            }
            if (PhoneUtils.isVibrateOn()) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) vibrator.vibrate(200);
            }
        }
    }
}
