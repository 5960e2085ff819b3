/*
 * The view side of a password reset: toasts, the code button's countdown and reset, the submit
 * button's loading state, and goMain.
 */
package com.gartatix.ml.contract;

/**
 * 忘记密码：验证码重置密码
 */
public interface FindPwdContract {

    interface IView {
        void showToast(String msg);

        void startTime();

        void refreshCodeBtn();

        void btnLoading();

        void btnRefresh();

        void goMain();
    }
}
