package com.gartatix.ml.im;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.ibeiliao.badgenumberlibrary.BadgeNumberManager;
import com.ibeiliao.badgenumberlibrary.BadgeNumberManagerXiaoMi;
import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.ui.activity.ChatActivity;
import com.gartatix.ml.ui.activity.MainActivity;
import com.gartatix.ml.ui.activity.SystemMessageActivity;
import com.vector.update_app.utils.AppUpdateUtils;

public class CornerMarkUtils {
    private static CornerMarkUtils cornerMarkUtils;

    /**
     * The channel id and name are both the app name, read once when the class loads.
     */
    private static final String PUSH_CHANNEL_ID = AppUpdateUtils.getAppName(MyApplication.getContext());
    //渠道名
    private static final String PUSH_CHANNEL_NAME = AppUpdateUtils.getAppName(MyApplication.getContext());
    /**
     * Every notification uses this id, so each new one replaces the one before.
     */
    private static final int PUSH_NOTIFICATION_ID = 145;

    private CornerMarkUtils() {

    }

    public static CornerMarkUtils Instance() {

        if (cornerMarkUtils == null) {
            cornerMarkUtils = new CornerMarkUtils();
        }
        return cornerMarkUtils;
    }

    /**
     * Counts above 99 are capped at 99. Xiaomi devices get no badge from this method.
     */
    public void setCount(Context context, int count) {
        if (context == null) {
            return;
        }
        if (count > 99) {
            count = 99;
        }
        if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            BadgeNumberManager.from(context).setBadgeNumber(count);
        }
    }

    private void setXiaomiBadgeNumber(int count) {
        if (count > 0 && MyApplication.isAppBackground()) {
            Context ctx = MyApplication.getContext();
            String content = new StringBuilder(50).append("有未读消息").append(count).append("条").toString();
            Intent intent = new Intent(ctx, MainActivity.class);
            Notification notification = createNotification(ctx.getString(R.string.app_name), content, intent);

            BadgeNumberManagerXiaoMi.setBadgeNumber(notification, count);
        }
    }

    /**
     * An empty message posts nothing. Tapping the notification opens the system message screen.
     */
    public void pushSystemtNotification(Context context, String sysMessage) {
        if (TextUtils.isEmpty(sysMessage)) {
            return;
        }
        Intent intent = new Intent(context, SystemMessageActivity.class);
        createNotification("系统消息", sysMessage, intent);
    }

    public void pushMessageNotification(Context context, String targetId, String title, String message) {
        Intent intent = toChatActivity(context, targetId);
        createNotification(title, message, intent);
    }

    /**
     * The target user id travels as the "userId" extra.
     */
    private Intent toChatActivity(Context context, String userId) {
        Intent intent = new Intent();
        intent.setClass(context, ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("userId", userId);
        return intent;
    }

    /**
     * Always uses the application context. It posts the notification and also returns it to the
     * caller.
     */
    public Notification createNotification(String title, String content, Intent intentActivity) {
        Context context = MyApplication.getContext();
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on. Creating a channel with an existing id again does
        // not add a second one.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel androidChannel = new NotificationChannel(PUSH_CHANNEL_ID,
                    PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(androidChannel);
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, PUSH_CHANNEL_ID);
        // CLEAR_TOP with SINGLE_TOP reuses an open instance of the target activity rather than
        // stacking a new one.
        intentActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentActivity, 0);
        //标题
        builder.setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setContentText(content)//内容
                .setTicker(content)//收到信息后状态栏显示内容
                .setWhen(System.currentTimeMillis())//毫秒为单位，达到正确排序效果
                .setSmallIcon(R.mipmap.icon)//小图标
                .setChannelId(PUSH_CHANNEL_ID)
                .setDefaults(Notification.DEFAULT_ALL);//所有默认效果
        Notification notification = builder.build();
        // The notification is dismissed when tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        if(mNotificationManager!=null){
            mNotificationManager.notify(PUSH_NOTIFICATION_ID, notification);
        }
        return notification;
    }
}
