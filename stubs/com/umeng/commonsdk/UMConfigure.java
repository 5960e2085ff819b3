// Stand-in for the Umeng common SDK (not served here): set-up calls accepted and kept; nothing is sent.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;
    private static String appKey, channel;

    public static void preInit(Context context, String appkey, String channel) {
        appKey = appkey;
        UMConfigure.channel = channel;
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        // deviceType and pushSecret are ignored here; only the key and channel are kept.
        preInit(context, appkey, channel);
    }

    public static void setLogEnabled(boolean enabled) { }

    public static String getAppKey() { return appKey; }
    public static String getChannel() { return channel; }
}
