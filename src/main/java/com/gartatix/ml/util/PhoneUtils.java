/*
 * Builds the NIM status-bar notification config from the saved sound and vibration switches, and
 * lets callers turn those switches on or off. 0 means on and 1 means off. A switch that was never
 * saved reads as the default 0, so both start out on.
 */
package com.gartatix.ml.util;

import android.content.Context;
import android.graphics.Color;

import com.gartatix.ml.R;
import com.gartatix.ml.ui.activity.MainActivity;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 新消息提醒设置（声音、震动），保存在 SPUtils 的 setting_voice / setting_vibrate（0 开，1 关）
 */
public class PhoneUtils {

    /**
     * 按当前设置生成的消息通知配置
     */
    public static StatusBarNotificationConfig getConfig() {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = MainActivity.class;
        config.notificationSmallIconId = R.mipmap.icon;
        config.ledARGB = Color.GREEN;
        // The LED blinks green, 1000 ms on and 1500 ms off; notificationEntrance is set to
        // MainActivity, and the sound is a raw resource inside this package.
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        // The switches are read when the config is built, so a later change only affects configs
        // built afterwards.
        config.ring = isVoiceOn();
        config.vibrate = isVibrateOn();
        config.notificationSound = "android.resource://com.gartatix.ml/raw/msg";
        return config;
    }

    public static boolean isVoiceOn() {
        // getParam returns the Integer default 0 when a different type was stored under the key,
        // so the switch then reads as on.
        return ((Integer) SPUtils.getParam("setting_voice", 0)) == 0;
    }

    public static boolean isVibrateOn() {
        return ((Integer) SPUtils.getParam("setting_vibrate", 0)) == 0;
    }

    public static void startVoice(Context context) {
        SPUtils.setParam("setting_voice", 0);
    }

    public static void closeVoice(Context context) {
        SPUtils.setParam("setting_voice", 1);
    }

    public static void startVibrate(Context context) {
        SPUtils.setParam("setting_vibrate", 0);
    }

    public static void closeVibrate(Context context) {
        SPUtils.setParam("setting_vibrate", 1);
    }
}
