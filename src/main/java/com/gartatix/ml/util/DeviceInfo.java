/*
 * Returns a stable device id. A value already saved wins; otherwise the system ANDROID_ID is used,
 * and failing that a random UUID. Whatever is chosen is saved through SPUtils, so later calls
 * return the same id.
 */
package com.gartatix.ml.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备标识：优先 ANDROID_ID，取不到时生成一个并保存
 */
public class DeviceInfo {

    private static final String KEY = "device_id";

    public static String getDeviceID(Context context) {
        String saved = (String) SPUtils.getParam(KEY, "");
        if (!TextUtils.isEmpty(saved)) return saved;
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        // A missing id and one specific literal value are both replaced by a random 32-character
        // UUID with the dashes removed.
        if (TextUtils.isEmpty(id) || "9774d56d682e549c".equals(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
        }
        SPUtils.setParam(KEY, id);
        return id;
    }
}
