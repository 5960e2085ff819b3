/*
 * Sets up app-wide services once per process when Android creates the Application, then follows
 * the activity lifecycle to know whether any screen is visible and which one is current. The
 * static instance is assigned first in onCreate, so getContext and getInstance work for everything
 * initialised after it. The lifecycle callbacks keep startedActivities, which isAppBackground
 * reads, and register the incoming-call observer. The saved login is read from SPUtils before the
 * NIM SDK starts.
 */
package com.gartatix.ml;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;

import com.gartatix.ml.helper.MAcitvityManager;
import com.gartatix.ml.im.IMPreferences;
import com.gartatix.ml.ui.activity.VAChatActivity;
import com.gartatix.ml.util.ChannelUtil;
import com.gartatix.ml.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;

import org.litepal.LitePal;

/**
 * 应用入口：初始化日志、存储、网络、统计和云信，并记录应用是否在前台。
 */
public class MyApplication extends Application {

    /** 友盟 appkey（占位） */
    private static final String UM_APP_KEY = "YOUR_UMENG_APP_KEY";

    /**
     * Set at the start of onCreate and null before that, so the static getters return null if
     * called earlier.
     */
    private static MyApplication instance;
    /** 处于 started 状态的界面数，为 0 时应用在后台 */
    private static int startedActivities;

    public static Context getContext() {
        return instance;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * 没有可见界面时返回 true
     */
    public static boolean isAppBackground() {
        // The count is starts minus stops. When moving between screens the next activity starts
        // before the old one stops, so the count stays above zero.
        return startedActivities <= 0;
    }

    /** 来电：打开通话页，接听或拒绝 */
    private final Observer<AVChatData> incomingCall = data -> VAChatActivity.incomingCall(this, data);

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Reset together with the instance so the counter starts from zero for this process.
        startedActivities = 0;
        Logger.addLogAdapter(new AndroidLogAdapter());
        // 拍照时直接把 file:// 地址交给相机
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        MMKV.initialize(this);
        LitePal.initialize(this);
        OkGo.getInstance().init(this);
        UMConfigure.init(this, UM_APP_KEY, ChannelUtil.getAppChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
        // 已登录过的账号交给云信自动登录
        NIMClient.init(this, loginInfo(), IMPreferences.options(this));
        // Registered after every SDK is initialised, so the first activity's callbacks can already
        // use AVChatManager.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // 有界面起来就接收云信来电（同一个监听重复注册无害）
                AVChatManager.getInstance().observeIncomingCall(incomingCall, true);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Each resume overwrites the activity held by MAcitvityManager, so it points at
                // the screen most recently brought to the foreground.
                MAcitvityManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private LoginInfo loginInfo() {
        String userId = (String) SPUtils.getParam("user_id", "");
        String token = (String) SPUtils.getParam("x-auth-token", "");
        // If either value is missing the result is null and NIMClient starts without auto-login.
        // For example, a stored user id with an empty token still gives null.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) return null;
        return new LoginInfo(userId, token);
    }
}
