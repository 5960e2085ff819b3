/*
 * The view side of phone login: toasts, the login button's loading state, routing to main or
 * guide, and the code countdown.
 */
package com.gartatix.ml.contract;

/**
 * 手机号登录（密码或验证码）
 */
public interface LoginPhoneContract {

    interface IView {
        void showToast(String msg);

        void buttonLoading();

        void buttonRefresh();

        void goMain();

        void goGuide();

        //验证码已发出，开始倒计时
        void startTime();

        //验证码发送失败，恢复按钮
        void refreshCodeBtn();
    }
}
