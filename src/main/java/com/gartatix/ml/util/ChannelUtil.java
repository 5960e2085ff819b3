/*
 * Finds the app's channel name from the manifest meta-data and caches it in a static field for the
 * life of the process.
 */
package com.gartatix.ml.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.gartatix.ml.MyApplication;

/**
 * 渠道名：清单 meta-data "UMENG_CHANNEL"，没有时为默认渠道
 */
public class ChannelUtil {

    public static final String DEFAULT_CHANNEL = "official";
    private static String channel;

    public static String getAppChannel() {
        return getChannel(MyApplication.getContext());
    }

    public static String getChannel(Context context) {
        // Once cached, the context argument no longer matters.
        if (channel != null) return channel;
        String value = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object v = info.metaData.get("UMENG_CHANNEL");
                // The value is converted with toString because meta-data values may be read as
                // numbers rather than strings.
                if (v != null) value = v.toString();
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // A missing key, an empty value or a failed package lookup all fall back to
        // DEFAULT_CHANNEL.
        channel = TextUtils.isEmpty(value) ? DEFAULT_CHANNEL : value;
        return channel;
    }
}
