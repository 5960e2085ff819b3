/*
 * Handles phone registration: sendPhoneCode asks for an SMS code and starts the countdown, and
 * validatePhoneCode registers the number with the code and the app channel, saves the login
 * through LoginPresenter.saveLogin and moves on to the tag guide. The view must be an Activity,
 * because validatePhoneCode casts it to one before calling goGuide.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;

import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.contract.RegisterContract;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.activity.FriendFindActivity;
import com.gartatix.ml.util.ActivityStack;
import com.gartatix.ml.util.ChannelUtil;
import com.gartatix.ml.util.SPUtils;

import org.json.JSONException;

/**
 * 注册：获取验证码；校验通过即用该手机号创建账号并登录，新用户进入标签引导页
 */
public class RegisterPresenter extends BasePresenter<RegisterContract.IView> {

    public RegisterPresenter(RegisterContract.IView view) {
        attachView(view);
    }

    public void sendPhoneCode(String mobile) {
        ApiManager.getPhoneCode(mobile, new SimpleCallback() {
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
                // A failed send resets the code button so the user can ask again.
                getView().refreshCodeBtn();
            }
        });
    }

    public void validatePhoneCode(String mobile, String code) {
        ApiManager.registerPhone(mobile, code, ChannelUtil.getAppChannel(), new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    // The reply is saved as a phone login; a reply that saveLogin cannot parse
                    // goes through onFailed with code -1, so the button is reset and "注册失败" is
                    // shown.
                    LoginPresenter.saveLogin(data, LoginPresenter.LOGIN_PHONE);
                } catch (JSONException e) {
                    onFailed(-1, "注册失败");
                    return;
                }
                RegisterContract.IView view = getView();
                if (view == null) return;
                view.refreshSendBtn();
                // The cast to Activity is needed because goGuide starts the next page and finishes
                // this one.
                goGuide((Activity) view);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() == null) return;
                getView().refreshSendBtn();
                getView().showToast(msg);
            }
        });
    }

    /**
     * 与登录页的新用户流程相同：标记首次注册、首次随机，关闭登录相关页面后进入标签引导
     */
    private void goGuide(Activity activity) {
        SPUtils.setParam("firstregister", true);
        SPUtils.setParam("firstradom", true);
        // The activity stack is trimmed around this page's class before the guide starts, and then
        // this page finishes itself.
        ActivityStack.moveFirst(activity.getClass());
        ActivityStack.moveBefore(activity.getClass());
        FriendFindActivity.start(activity);
        activity.finish();
    }
}
