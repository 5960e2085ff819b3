// Stand-in for the Sobot customer-service SDK (not served here): only the members this app calls. It opens no chat;
// it records the app key and each request to start a chat, so callers and tests can see what was asked.
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.model.Information;

public class SobotApi {
    private static String appKey;
    private static Information lastInformation;
    private static int startCount;

    public static void initSobotSDK(Context context, String appkey, String partnerid) {
        // Only the key is kept; the context and partnerid are ignored and no SDK is set up.
        appKey = appkey;
    }

    public static void startSobotChat(Context context, Information info) {
        if (context == null || info == null) return;
        lastInformation = info;
        startCount++;
    }

    public static void exitSobotChat(Context context) {
        lastInformation = null;
    }

    public static String getAppKey() { return appKey; }
    public static Information getLastInformation() { return lastInformation; }
    public static int getStartCount() { return startCount; }
}
