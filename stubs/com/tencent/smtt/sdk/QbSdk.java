// Stand-in for the Tencent X5 web engine (not served here): only the members this app calls. There is no X5 core,
// so set-up reports that the system WebView is used (onViewInitFinished(false)).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    private static boolean inited;

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        inited = true;
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        });
    }

    public static boolean isTbsCoreInited() { return inited; }

    /**
     * Always 0 in this stub, where the real QbSdk reports the version of the installed X5 core.
     */
    public static int getTbsVersion(Context context) { return 0; }

    public static void setDownloadWithoutWifi(boolean allow) { }
}
