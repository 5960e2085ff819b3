/*
 * Forwards an analytics event id to MobclickAgent, dropping the call when the context is null.
 */
package com.gartatix.ml.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计事件
 */
public class UMUtils {

    public static void onEvent(Context context, String eventId) {
        if (context == null) return;
        MobclickAgent.onEvent(context, eventId);
    }
}
