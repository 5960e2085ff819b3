/*
 * Logs in with a phone number, using either a password or an SMS code, and sends those codes. Both
 * login calls put the button into its loading state and share PhoneLoginCallback. That callback
 * stores the session through LoginPresenter.saveLogin and chooses the guide page or the main page.
 */
package com.gartatix.ml.presenter;

import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.contract.LoginPhoneContract;
import com.gartatix.ml.presenter.base.BasePresenter;

import org.json.JSONException;

/**
 * 手机号登录：密码登录、验证码登录，以及获取验证码
 */
public class LoginPhonePresenter extends BasePresenter<LoginPhoneContract.IView> {

    public LoginPhonePresenter(LoginPhoneContract.IView view) {
        attachView(view);
    }

    public void login(String phone, String pwd) {
        if (getView() != null) getView().buttonLoading();
        // Both login kinds share one callback, so storing the session and choosing the next page
        // work the same for each.
        ApiManager.loginPhone(phone, pwd, new PhoneLoginCallback());
    }

    public void loginCode(String phone, String code) {
        if (getView() != null) getView().buttonLoading();
        ApiManager.loginCode(phone, code, new PhoneLoginCallback());
    }

    public void sendPhoneCode(String phone) {
        ApiManager.getPhoneCode(phone, new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                if (getView() == null) return;
                getView().showToast("验证码已发送");
                getView().startTime();
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() == null) return;
                getView().showToast(msg);
                getView().refreshCodeBtn();
            }
        });
    }

    private class PhoneLoginCallback extends SimpleCallback {
        @Override
        public void onSuccess(String data) {
            boolean isNew;
            try {
                // The login is always recorded as LOGIN_PHONE, whether a password or a code was
                // used; saveLogin's result chooses guide or main.
                isNew = LoginPresenter.saveLogin(data, LoginPresenter.LOGIN_PHONE);
            } catch (JSONException e) {
                // A reply that cannot be parsed is handled like a server error, so the button is
                // restored and a toast is shown.
                onFailed(-1, "登录失败");
                return;
            }
            if (getView() == null) return;
            if (isNew) getView().goGuide();
            else getView().goMain();
        }

        @Override
        public void onFailed(int code, String msg) {
            if (getView() == null) return;
            getView().buttonRefresh();
            getView().showToast(msg);
        }
    }
}
