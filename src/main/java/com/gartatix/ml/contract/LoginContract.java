/*
 * View callbacks for the entry login page: a toast, closing the dialog, and routing onward.
 */
package com.gartatix.ml.contract;

/**
 * 登录入口页（游客、微信、QQ登录）
 */
public interface LoginContract {

    interface IView {
        void showToast(String msg);

        void dismissDialog();

        //老用户进入首页
        void goMain();

        //新用户进入引导页
        void goGuide();
    }
}
