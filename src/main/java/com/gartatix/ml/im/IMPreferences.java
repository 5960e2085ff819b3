/*
 * Stores IM-related settings in one private SharedPreferences file and sets up the NetEase IM SDK.
 * Plain strings, the beauty settings as JSON and the message reminder type all live under fixed
 * keys in that file. The class also logs in with an account and token, builds the SDK startup
 * options including push settings, picks a cache directory, and asks the SDK to zip its logs.
 */
package com.gartatix.ml.im;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.Beauty;
import com.gartatix.ml.ui.activity.MainActivity;
import com.gartatix.ml.util.PhoneUtils;
import com.gartatix.ml.util.SPUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.misc.MiscService;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.orhanobut.logger.Logger;

import java.io.IOException;

public class IMPreferences {

    public static final String IMDATA = "IMPreferences";
    public static final String USERID = "userId";
    public static final String MESSAGETYPE = "messagetype";
    public static final String BEAUTY = "beauty";
    public static final String BUFFING = "buffing";

    /**
     * Every read and write goes to the same file named by IMDATA, opened through the application
     * context.
     */
    private static SharedPreferences getSharedPreferences() {
        Context context = MyApplication.getInstance();
        return context.getSharedPreferences(IMDATA, Context.MODE_PRIVATE);
    }


    public static void saveString(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(key, value);
        // apply writes to disk asynchronously, but getString sees the new value at once.
        editor.apply();
    }


    public static String getString(String key, String defValue) {
        return getSharedPreferences().getString(key, defValue);
    }


    public static void saveBeautyType(Beauty beauty) {
        Gson gson = new Gson();
        try {
            // The Beauty object is stored as a JSON string under BEAUTY; a serialization error is
            // printed and nothing is saved.
            saveString(BEAUTY, gson.toJson(beauty));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static Beauty getBeautyType() {
        Gson gson = new Gson();
        Beauty beauty = null;
        try {
            String json = getString(BEAUTY, null);
            // Returns null when nothing was saved or when the stored JSON can't be parsed.
            if (TextUtils.isEmpty(json))
                return null;
            beauty = gson.fromJson(json, Beauty.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beauty;
    }

    /**
     * 登录自己的云信账号
     */
    public static void login(String userId, String token, RequestCallback<LoginInfo> callback) {
        // If either value is empty, login is skipped and the callback is never invoked, so a
        // caller waiting on it gets no answer.
        if (TextUtils.isEmpty(token)||TextUtils.isEmpty(userId)){
            Logger.i("token 或者userId 获取为null");
            return;
        }
        LoginInfo info = new LoginInfo(userId, token);
        // The login result arrives through the given callback from the SDK's auth service.
        NIMClient.getService(AuthService.class).login(info).setCallback(callback);

    }


    /**
     * 登录自己
     */
    public static void selfLogin() {
        String x_auth_token = (String) SPUtils.getParam("x-auth-token", "");
        String user_id = (String) SPUtils.getParam("user_id", "");

    }


    /**
     * Stores the reminder type as an int under MESSAGETYPE; the context argument isn't read.
     */
    public static void saveMessageType(Context context, int messageType) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        if (sharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt(MESSAGETYPE, messageType);

        editor.apply();
    }

    /**
     * 消息提醒选择
     */
    public static int getMessageType(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences();

        if (sharedPreferences == null) {
            return 0;
        }
        // Defaults to 0 when no reminder type has been saved.
        return sharedPreferences.getInt(MESSAGETYPE, 0);

    }

    /**
     * 获取app 的默认日志缓存
     */
    public static String getAppCacheDir(Context context) {
        String storageRootPath = null;
        try {
            // SD卡应用扩展存储区(APP卸载后，该目录下被清空，下同)应用可以在这里保存缓存数据
            if (context.getExternalCacheDir() != null) {
                // getCanonicalPath can throw IOException; the error is printed and the fallback
                // below is used.
                storageRootPath = context.getExternalCacheDir().getCanonicalPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Falls back to the external storage root joined with the package name when the cache dir
        // is absent or resolving its path failed.
        if (TextUtils.isEmpty(storageRootPath)) {
            // SD卡应用公共存储区(APP卸载后，该目录不会被清空，下同)为了不与其他应用冲突请以包名+目录名创建目录保存文件
            storageRootPath = Environment.getExternalStorageDirectory() + "/" + context.getPackageName();
        }
        return storageRootPath;
    }

    /**
     * 云信配置了pushconfig 跟设置了推送声音
     */
    public static SDKOptions options(Context context) {
        SDKOptions options = new SDKOptions();
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();

        config.notificationEntrance = MainActivity.class;
        config.notificationSmallIconId = R.mipmap.icon;
        config.ledARGB = Color.GREEN;
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        // Ring and vibrate are on when the saved setting is 0, which is also the default.
        config.ring = ((Integer) SPUtils.getParam("setting_voice", 0)) == 0;
        config.vibrate = ((Integer) SPUtils.getParam("setting_vibrate", 0)) == 0;
        config.notificationSound = "android.resource://com.gartatix.ml/raw/msg";
        options.statusBarNotificationConfig = PhoneUtils.getConfig();
        options.preloadAttach = true;
        // Thumbnails are half the default display width in pixels; a screen 1080 pixels wide gives
        // 540.
        options.thumbnailSize = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2;
        // Vendor push settings for vivo, OPPO and Huawei come from buildMixPushConfig.
        options.mixPushConfig = buildMixPushConfig();
        return options;
    }

    private static MixPushConfig buildMixPushConfig() {
        MixPushConfig config = new MixPushConfig();

        config.vivoCertificateName = "aPushVIVOUYH";

        config.oppoAppId = "YOUR_OPPO_APP_ID";
        config.oppoAppKey = "YOUR_OPPO_APP_KEY";
        config.oppoAppSercet = "YOUR_OPPO_APP_SECRET";
        config.oppoCertificateName = "aPushOppoUYH";

        config.hwCertificateName = "aPushHuaWeiUYH";

        return config;
    }

    /**
     * 是否打印log 日志
     *
     * @param isPrv 是否打印保存日志到本地
     */
    public static void isLoggedPath(boolean isPrv) {
        // With false nothing happens; with true the SDK zips its logs and the returned string is
        // logged, while failures and exceptions are ignored.
        if (isPrv) {
            NIMClient.getService(MiscService.class).zipLogs().setCallback(new RequestCallback<String>() {
                @Override
                public void onSuccess(String param) {
                    Logger.i("zipLogs :" + param);

                }

                @Override
                public void onFailed(int code) {


                }

                @Override
                public void onException(Throwable exception) {

                }
            });
        }

    }


}
