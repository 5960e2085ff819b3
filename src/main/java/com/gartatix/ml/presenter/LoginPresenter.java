/*
 * Runs guest and third-party logins and holds saveLogin, which every login path uses. Each
 * request's LoginCallback records its login type, stores the session, closes the dialog and routes
 * to the guide page or the main page. saveLogin is static so the phone, registration and
 * password-reset presenters can reuse it without an instance.
 */
package com.gartatix.ml.presenter;

import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.contract.LoginContract;
import com.gartatix.ml.event.UserLoginEvent;
import com.gartatix.ml.helper.AppLog;
import com.gartatix.ml.im.IMPreferences;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.util.SPUtils;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录入口：游客登录、微信/QQ登录。登录结果的保存（saveLogin）也供手机号登录、注册、找回密码使用。
 */
public class LoginPresenter extends BasePresenter<LoginContract.IView> {

    //登录方式，MainActivity 按 SPUtils "logintype" 判断
    public static final int LOGIN_QQ = 1;
    public static final int LOGIN_WX = 2;
    public static final int LOGIN_PHONE = 3;
    public static final int LOGIN_GUEST = 4;

    public LoginPresenter(LoginContract.IView view) {
        attachView(view);
    }

    /**
     * 游客登录：同一设备号对应同一个账号
     */
    public void youkeLogin(String deviceId, String channel) {
        // Guest logins are always stored with LOGIN_GUEST.
        ApiManager.youkeLogin(deviceId, channel, new LoginCallback(LOGIN_GUEST));
    }

    /**
     * 第三方登录，type 1 QQ，2 微信
     */
    public void thirdLogin(String accessToken, String openid, int type, String channel) {
        // type is stored unchanged as the login type, so it must match LOGIN_QQ (1) or LOGIN_WX
        // (2) for the stored "logintype" to be read correctly.
        ApiManager.thirdLogin(accessToken, openid, type, channel, new LoginCallback(type));
    }

    private class LoginCallback extends SimpleCallback {
        private final int loginType;

        LoginCallback(int loginType) {
            this.loginType = loginType;
        }

        @Override
        public void onSuccess(String data) {
            boolean isNew;
            try {
                isNew = saveLogin(data, loginType);
            } catch (JSONException e) {
                // A parse failure goes through onFailed, which closes the dialog and shows a
                // toast, so the page is not left waiting.
                onFailed(-1, "登录失败");
                return;
            }
            if (getView() == null) return;
            getView().dismissDialog();
            if (isNew) getView().goGuide();
            else getView().goMain();
        }

        @Override
        public void onFailed(int code, String msg) {
            if (getView() == null) return;
            getView().dismissDialog();
            getView().showToast(msg);
        }
    }

    /**
     * 保存登录结果 data {token, userId, isNewUser, isNewUserBindingPhone, showExperienceCard}：
     * 令牌和用户ID存入SPUtils（"x-auth-token"、"user_id"）、记录登录方式、登录云信，
     * 再发出粘性的 UserLoginEvent 交给首页/引导页取用户资料。返回是否为新注册用户。
     */
    public static boolean saveLogin(String data, int loginType) throws JSONException {
        // "token" and "userId" are both required and are read before anything is written. If
        // either is missing, the JSONException is thrown with the stored session untouched.
        JSONObject json = new JSONObject(data);
        String token = json.getString("token");
        String userId = json.getString("userId");
        // Optional flags default to false, so a reply without "isNewUser" routes to the main page.
        boolean isNew = json.optBoolean("isNewUser", false);
        SPUtils.setParam("x-auth-token", token);
        SPUtils.setParam("user_id", userId);
        SPUtils.setParam("logintype", loginType);
        // The IM login runs asynchronously and its result is only logged, so saveLogin returns,
        // and the caller navigates, without waiting for it.
        IMPreferences.login(userId, token, new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                AppLog.printDebug("im login " + param.getAccount());
            }

            @Override
            public void onFailed(int code) {
                AppLog.printError("im login failed " + code);
            }

            @Override
            public void onException(Throwable exception) {
                AppLog.printError("im login error " + exception);
            }
        });
        // Posted only after the preferences have been written. Being sticky, it also reaches a
        // page that registers after navigation has happened.
        EventBus.getDefault().postSticky(new UserLoginEvent(token, userId,
                json.optBoolean("isNewUserBindingPhone", false), json.optBoolean("showExperienceCard", false)));
        return isNew;
    }
}
