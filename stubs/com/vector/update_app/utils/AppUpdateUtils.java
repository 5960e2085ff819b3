// Stand-in for the update-app library (not served here): only the app-information helpers this app calls.
package com.vector.update_app.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppUpdateUtils {
    public static String getAppName(Context context) {
        if (context == null) return "";
        CharSequence label = context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
        return label == null ? context.getPackageName() : label.toString();
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
