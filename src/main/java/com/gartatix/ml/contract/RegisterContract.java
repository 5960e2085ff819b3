/*
 * The view side of sign-up: the code countdown and reset, closing the loader, and toasts.
 */
package com.gartatix.ml.contract;

/**
 * 注册：手机号 + 验证码
 */
public interface RegisterContract {

    interface IView {
        void startTime();

        void refreshCodeBtn();

        //校验结束，关闭加载框
        void refreshSendBtn();

        void showToast(String msg);
    }
}
