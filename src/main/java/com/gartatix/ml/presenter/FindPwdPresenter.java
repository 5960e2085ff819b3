/*
 * Resets a forgotten password with an SMS code and then treats the reply as a phone login. send
 * checks the inputs locally first, then calls resetPassword. Its success reply goes through
 * LoginPresenter.saveLogin, so the user is signed in and sent to the main page without a separate
 * login step.
 */
package com.gartatix.ml.presenter;

import android.text.TextUtils;

import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.contract.FindPwdContract;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.util.Regexp;

import org.json.JSONException;

/**
 * 忘记密码：短信验证码校验后设置新密码，并直接登录进入首页
 */
public class FindPwdPresenter extends BasePresenter<FindPwdContract.IView> {

    public FindPwdPresenter(FindPwdContract.IView view) {
        attachView(view);
    }

    public void sendPhoneCode(String phone) {
        ApiManager.getPhoneCode(phone, new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                if (getView() == null) return;
                getView().showToast("验证码已发送");
                // startTime is called only after the server accepts the request. A failure calls
                // refreshCodeBtn instead, so the code button can be tapped again.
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

    public void send(String code, String phone, String pwd) {
        FindPwdContract.IView view = getView();
        if (view == null) return;
        // 页面只做了去空格，其余校验在这里
        if (TextUtils.isEmpty(phone) || !Regexp.isMobilePhone(phone)) {
            view.showToast("请输入有效手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            view.showToast("验证码不能为空");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            view.showToast("密码不能为空");
            return;
        }
        if (!Regexp.isPswWithNoAndStr(pwd)) {
            view.showToast("密码需要6-16位字母和数字的组合");
            return;
        }
        // The button enters its loading state only after every check has passed. Both result paths
        // restore it or leave the page, unless the view has been detached.
        view.btnLoading();
        ApiManager.resetPassword(phone, code, pwd, new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    // The reply is stored as a phone login. If it cannot be parsed, the error goes
                    // through onFailed, so the button is restored and a toast is shown.
                    LoginPresenter.saveLogin(data, LoginPresenter.LOGIN_PHONE);
                } catch (JSONException e) {
                    onFailed(-1, "修改失败");
                    return;
                }
                if (getView() == null) return;
                getView().showToast("密码已修改");
                getView().goMain();
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() == null) return;
                getView().btnRefresh();
                getView().showToast(msg);
            }
        });
    }
}
