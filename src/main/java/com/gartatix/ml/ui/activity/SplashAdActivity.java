/*
 * Runs the launch screen: initData closes a duplicate launcher copy, resets some stored state,
 * then fetches remote switches, config and version. When the switch request's onAfter fires,
 * Android M and later first check three runtime permissions and ask for any that are missing,
 * while older versions go straight to delayJump. delayJump waits two seconds, then startJump opens
 * MainActivity for a logged-in user or LoginActivity otherwise and finishes this screen. The X5
 * web kernel is set up only when every requested permission comes back granted.
 */
package com.gartatix.ml.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.KeyEvent;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.common.StatusUtils;
import com.gartatix.ml.event.UserLoginEvent;
import com.gartatix.ml.helper.AppLog;
import com.gartatix.ml.helper.HandlerManager;
import com.gartatix.ml.helper.HttpCallback;
import com.gartatix.ml.ui.activity.base.BaseActivity;
import com.gartatix.ml.util.ActivityStack;
import com.gartatix.ml.util.SPUtils;
import com.gartatix.ml.util.UserUtils;
import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪屏页
 */

public class SplashAdActivity extends BaseActivity {


    @Override
    public int setLayoutId() {
        return R.layout.activity_splashad;
    }

    /**
     * Runs the duplicate check before any other work, so a second copy started from the launcher
     * icon changes no stored state and sends no requests.
     */
    @Override
    public void initData() {
        //不是任务栈根且由桌面图标启动时直接关闭
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                // Both the launcher category and ACTION_MAIN must match, so a non-root start with
                // any other intent carries on normally.
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;//finish()之后该活动会继续执行后面的代码，你需要使用return跳出
                }
            }
        }
        // Status is cleared and the activity registered before any request is sent, and onDestroy
        // removes the registration again.
        StatusUtils.Instance().ClearData();
        ActivityStack.registerActivity(this);
        // isnowifiplay is reset to false on every launch that passes the duplicate check.
        SPUtils.setParam("isnowifiplay", false);
        //获取配置信息
        initConfig();
    }

    @Override
    public void initView() {

    }

    /*********
     * 获取配置信息
     *********/
    private void initConfig() {
        ApiManager.getAdSwitch(new HttpCallback() {
            @Override
            public void onSuccess(String output) {
                try {
                    JSONObject jsonObject = new JSONObject(output);
                    // Each switch is stored only if its key is present, so a missing key keeps the
                    // previous stored value; several are stored under different names, for example
                    // meetByChance goes to switch_oy and community to addynamic.
                    if (jsonObject.has("giftLuckyBag")) {
                        SPUtils.setParam("giftLuckyBag", jsonObject.getBoolean("giftLuckyBag"));
                    }
                    if (jsonObject.has("voiceTab")) {
                        SPUtils.setParam("voiceTab", jsonObject.getBoolean("voiceTab"));
                    }
                    if (jsonObject.has("meetByChance")) {
                        SPUtils.setParam("switch_oy", jsonObject.getBoolean("meetByChance"));
                    }
                    if (jsonObject.has("thirdParty")) {
                        SPUtils.setParam("adthird", jsonObject.getBoolean("thirdParty"));
                    }
                    if (jsonObject.has("community")) {
                        SPUtils.setParam("addynamic", jsonObject.getBoolean("community"));
                    }
                    if (jsonObject.has("mySpace")) {
                        SPUtils.setParam("admy", jsonObject.getBoolean("mySpace"));
                    }
                } catch (JSONException e) {
                    // getBoolean throws when a present value is not a boolean, and because one
                    // catch wraps every key, all keys after that one are skipped.
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                // Runtime permission checks exist only from API 23, so older devices go straight
                // to the delayed jump.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkAndRequestPermission();
                } else {
                    delayJump();
                }
            }
        });
        // These two calls are sent at once and are not waited for; only the ad-switch callback
        // decides when the screen moves on.
        ApiManager.initConfigValue(); //初始化获取配置
        ApiManager.getVersion();
    }


    /**
     * 检测必须的权限并主动请求
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        // Only permissions not yet granted are collected, so the system dialog never asks again
        // for one the user already allowed.
        List<String> list = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // With nothing missing, the delayed jump starts at once and onRequestPermissionsResult is
        // never called, so initX5W does not run on this path.
        if (list.size() == 0) {
            delayJump();
        } else {
            String[] permissions = new String[list.size()];
            list.toArray(permissions);
            // 1024 is the request code that onRequestPermissionsResult checks before it starts X5.
            requestPermissions(permissions, 1024);
        }
    }

    /**
     * Returns false at the first denial; an empty array returns true because the loop never runs.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The jump is scheduled whatever the user chose, so denial never blocks leaving the
        // splash; only X5 setup depends on the grant results.
        delayJump();
        if (requestCode == 1024) {
            if (hasAllPermissionsGranted(grantResults)) {
                initX5W();
            }
        }
    }


    /**
     * 初始化x5 webview
     */
    private void initX5W() {
        //x5内核初始化接口
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                AppLog.printDebug("x5 webview init finished:" + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        // X5 setup continues through the callback, which only logs whether the view init
        // succeeded; the jump does not wait for it.
        QbSdk.initX5Environment(getApplicationContext(), cb);

    }

    /*******************
     * 延迟2秒后继续
     *******************/
    public void delayJump() {
        // The same two-second wait is used on every path into startJump.
        HandlerManager.getInstance().postDelay(() -> startJump(), 2000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.unRegisterActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键和Home键
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Returning true consumes these keys, so the splash cannot be left by key press while
            // the jump is pending.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startJump() {
        // The delayed task can run after the activity is gone, and this check stops it from
        // opening a second screen.
        if (isFinishing()) return;
        if (UserUtils.isUserLogin()) {
            // A sticky post keeps the login event available to subscribers that register after
            // this call, such as a MainActivity that is still starting.
            EventBus.getDefault().postSticky(new UserLoginEvent());
            MainActivity.start(this);
        } else {
            LoginActivity.start(this, true);
        }
        // Finishing after the start keeps the splash out of the back stack, so back from the next
        // screen does not return here.
        finish();
    }

}
