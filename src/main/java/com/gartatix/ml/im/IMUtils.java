/*
 * Registers and unregisters NIM auth listeners: each pair calls the same observer method with true
 * to add and false to remove, so a listener stops only when the identical observer instance is
 * passed to the cancel call. logout ends the IM session through AuthService.
 */
package com.gartatix.ml.im;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.OnlineClient;

import java.util.List;

/**
 * IM 登录状态相关的注册与注销
 */
public class IMUtils {

    /**
     * 监听登录状态（被踢、密码错误、封禁等）
     */
    public static void isAutoLogin(Observer<StatusCode> observer) {
        // Only subscribes observer to online-status changes; no login is started here.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(observer, true);
    }

    public static void cancelAutoLogin(Observer<StatusCode> observer) {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(observer, false);
    }

    /**
     * 监听同一账号在其他端的登录
     */
    public static void setOtherClients(Observer<List<OnlineClient>> observer) {
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(observer, true);
    }

    public static void cancelOtherClients(Observer<List<OnlineClient>> observer) {
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(observer, false);
    }

    /**
     * 退出IM登录
     */
    public static void logout() {
        NIMClient.getService(AuthService.class).logout();
    }
}
