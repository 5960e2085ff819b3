/*
 * A process-wide singleton that stores broadcast messages as one JSON list in private
 * SharedPreferences. getInstance must be called first, because it sets the application context
 * that every read and write uses. The receiver is registered on one activity at a time. Each
 * broadcast it gets is appended to the stored list and raised as a system notification. The list
 * methods are synchronized, so an add's read–modify–write is not interleaved with another add or
 * delete.
 */
package com.gartatix.ml.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.gartatix.ml.im.CornerMarkUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 官方通知：收到广播 ACTION（extra "title"、"content"、"time"）后存到本地并发系统通知，官方通知页从这里读
 */
public class BrocastMsgUtil {

    public static final String ACTION = "com.gartatix.ml.action.BROADCAST_MESSAGE";
    private static final String FILE = "broadcast_message";
    private static final String KEY = "messages";

    private static BrocastMsgUtil instance;
    private Context context;
    private Activity registered;
    /**
     * The notification uses the singleton's application context, not the receiver's context
     * argument.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            String content = intent.getStringExtra("content");
            // Broadcasts with empty content are dropped. The title may be null, and a missing time
            // defaults to the moment of receipt.
            if (TextUtils.isEmpty(content)) return;
            MyBroadcastMessage msg = new MyBroadcastMessage(intent.getStringExtra("title"), content,
                    intent.getLongExtra("time", System.currentTimeMillis()));
            addMsg(msg);
            CornerMarkUtils.Instance().pushSystemtNotification(context, content);
        }
    };

    public static class MyBroadcastMessage {
        private String title;
        private String content;
        private long time;

        public MyBroadcastMessage(String title, String content, long time) {
            this.title = title;
            this.content = content;
            this.time = time;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public long getTime() {
            return time;
        }
    }

    private BrocastMsgUtil() {
    }

    /** 每次都换成调用方所在应用的 context，不留住旧的 */
    public static synchronized BrocastMsgUtil getInstance(Context context) {
        // Created on first use. Each later call replaces the stored context with the caller's
        // application context.
        if (instance == null) instance = new BrocastMsgUtil();
        instance.context = context.getApplicationContext();
        return instance;
    }

    private SharedPreferences sp() {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public synchronized List<MyBroadcastMessage> getAllMsg() {
        String json = sp().getString(KEY, null);
        List<MyBroadcastMessage> list = null;
        if (!TextUtils.isEmpty(json)) {
            list = GsonUtil.getInstance().fromJson(json, new TypeToken<List<MyBroadcastMessage>>() {
            }.getType());
        }
        // A missing or empty store gives a new empty list, so addMsg can always append to it.
        return list == null ? new ArrayList<MyBroadcastMessage>() : list;
    }

    public synchronized void addMsg(MyBroadcastMessage msg) {
        List<MyBroadcastMessage> list = getAllMsg();
        list.add(msg);
        // The whole list is serialized and rewritten on each add, and apply saves it
        // asynchronously.
        sp().edit().putString(KEY, GsonUtil.getInstance().toJson(list)).apply();
    }

    public synchronized void deleteAllMsg() {
        sp().edit().remove(KEY).apply();
    }

    public void registerBrocast(Activity activity) {
        // Any earlier registration is dropped first, so only the latest activity holds the
        // receiver.
        unRegisterBrocast();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 a receiver must declare its export flag. NOT_EXPORTED keeps other apps'
            // broadcasts from reaching it.
            activity.registerReceiver(receiver, new IntentFilter(ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, new IntentFilter(ACTION));
        }
        registered = activity;
    }

    public void unRegisterBrocast() {
        if (registered == null) return;
        try {
            registered.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
        }
        registered = null;
    }
}
