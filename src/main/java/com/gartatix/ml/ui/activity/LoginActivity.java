/*
 * Presents the login choices and turns each into an action: guest login with the device ID and app
 * channel, phone login and registration in other screens, and WeChat or QQ login through the Umeng
 * SDK. For WeChat or QQ, a click first clears the stored authorization and then requests platform
 * info into authListener. authListener passes the access token and openid to
 * LoginPresenter.thirdLogin. The presenter answers through the LoginContract.IView callbacks,
 * which end in goMain or goGuide. When the screen is started with the first-login flag, a
 * privacy-policy dialog is shown, and refusing it twice closes the screen.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.contract.LoginContract;
import com.gartatix.ml.presenter.LoginPresenter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.gartatix.ml.util.ActivityStack;
import com.gartatix.ml.util.ChannelUtil;
import com.gartatix.ml.util.CommonUtil;
import com.gartatix.ml.util.Constant;
import com.gartatix.ml.util.DeviceInfo;
import com.gartatix.ml.util.SPUtils;
import com.gartatix.ml.util.ToastUtils;
import com.gartatix.ml.util.log.Log;
import com.gartatix.ml.util.uptate.UpdateUtils;
import com.gartatix.ml.view.dialog.MyConfirmDialog;
import com.gartatix.ml.view.text.TextClickSpan;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginActivity extends MVPBaseActivity<LoginContract.IView, LoginPresenter>
        implements LoginContract.IView {
    /**
     * Intent extra key for the first-login flag; start writes it and initView reads it with false
     * as the default.
     */
    private static final String F_LOGIN = "f_login";
    /**
     * These view fields and lightColor are package-private because LoginActivity_ViewBinding
     * assigns them directly.
     */
    LinearLayout thirdPartyContainer;
    ImageView okeyLogin;
    ViewGroup wayContainer;
    TextView phoneText;
    /**
     * Link color for the clickable spans in both policy dialogs; the binding class sets it from
     * resources.
     */
    int lightColor;
    private LoginPresenter loginPresenter;
    private boolean isFLogin;
    /**
     * Reset to false in initView; when true, the guest button opens phone login instead of logging
     * in by device ID.
     */
    private boolean isAduit;

    /**
     * Opens the login screen without the privacy-policy dialog.
     */
    public static void start(Activity msgActivity) {
        start(msgActivity, false);
    }

    public static void start(Activity msgActivity, boolean isFLogin) {
        Intent intent = new Intent(msgActivity, LoginActivity.class);
        intent.putExtra(F_LOGIN, isFLogin);
        msgActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Created on first use and cached, so every caller, including authListener, reaches the same
     * presenter.
     */
    @Override
    protected LoginPresenter getPresenter() {
        if (loginPresenter == null) {
            loginPresenter = new LoginPresenter(this);
        }
        return loginPresenter;
    }

    @Override
    public void initData() {
        UpdateUtils utils = new UpdateUtils(this);
        utils.forceUpdate();
    }

    @Override
    public void initView() {
        isAduit = false;
        // Channels whose name contains "yaoqing" or "huawei" get no third-party login row; a null
        // channel name leaves the row visible.
        String channelName = CommonUtil.getChannelName(this);
        if (channelName != null &&
                (channelName.contains("yaoqing") || channelName.contains("huawei"))) {
            thirdPartyContainer.setVisibility(View.GONE);
        }
        isFLogin = getIntent().getBooleanExtra(F_LOGIN, false);
        if (isFLogin) {
            showPolicyDialog();
        }
    }

    /**
     * 第一次使用需要显示用户隐私政策
     */
    private void showPolicyDialog() {
        // The two link spans are found by counting back from the end, so this text must keep
        // ending with 《用户协议》和《隐私政策》.
        SpannableString string = new SpannableString("感谢您信任并且使用本应用！\n我们非常重视用户的隐私和个人信\n息保护，您在使用我们的产品或服\n务时，我们可能会收集和使用您的\n相关信息。\n请您仔细阅读并充分理解使用软件\n过程中我们如何收集、使用、存储\n及共享部分您的信息。\n更详细的隐私信息政策，请参见我\n们的《用户协议》和《隐私政策》");
        // Each bracketed title is 6 characters. privacyStart = len - 6 marks 《隐私政策》, and
        // agreementStart = privacyStart - 7 steps over it plus 和 to reach 《用户协议》, whose span
        // covers the next 6 characters.
        int len = string.length();
        int privacyStart = len - 6;
        int agreementStart = privacyStart - 7;

        string.setSpan(new TextClickSpan(view -> Constant.gotoArgeementPage(this), lightColor), agreementStart, agreementStart + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new TextClickSpan(view -> Constant.gotoClausePage(this), lightColor), privacyStart, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        MyConfirmDialog myConfirmDialog = new MyConfirmDialog(this);
        // The dialog is not cancelable, so back or an outside tap cannot dismiss it; refusing
        // opens the second warning dialog rather than closing the screen.
        myConfirmDialog.builder()
                .setCancelable(false)
                .setTitle("用户隐私政策概要")
                .setMsg(string, true)
                .setPositive("同意并继续", null)
                .setNegative("不同意", (v) -> showWarmDialog())
                .show();
    }

    /**
     * 点击不同意后显示弹框
     */
    private void showWarmDialog() {
        // Span offsets here are fixed. 22 to 28 covers 《用户协议》, and the second span starts at 29
        // and counts the embedded newline, so any change to the wording must recompute both.
        SpannableString string = new SpannableString("在您使用本产品服务前，请务必同\n意使用该产品《用户协议》和《隐\n私协议》，感谢您的信任！若您仍\n不同意使用本隐私政策，很遗憾我\n们将无法为您提供服务，感谢您的\n理解。");

        string.setSpan(new TextClickSpan(view -> Constant.gotoArgeementPage(this), lightColor), 22, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new TextClickSpan(view -> Constant.gotoClausePage(this), lightColor), 29, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        MyConfirmDialog myConfirmDialog = new MyConfirmDialog(this);
        // Second chance: agreeing just dismisses the dialog, while refusing finishes the activity.
        myConfirmDialog.builder()
                .setCancelable(false)
                .setTitle("温馨提示")
                .setMsg(string, true)
                .setPositive("同意并继续", null)
                .setNegative("不同意并退出", (v) -> finish())
                .show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Umeng SDK needs the activity result forwarded to deliver the WeChat or QQ
        // authorization result to its listeners.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Click dispatcher wired by LoginActivity_ViewBinding for the guest, phone, WeChat, QQ, close
     * and register views.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_close:
                finish();
                break;
            case R.id.login_ll_phone:
                LoginPhoneActivity.start(this);
                break;
            case R.id.login_ll_youke:
                if (this.isAduit) {
                    LoginPhoneActivity.start(LoginActivity.this);
                    return;
                }
                // The loading dialog is shown before the presenter call. This class removes it
                // only in dismissDialog and in the Umeng error and cancel callbacks.
                showLoadingDialog("正在登录");
                getPresenter().youkeLogin(DeviceInfo.getDeviceID(this), ChannelUtil.getAppChannel());
                break;
            case R.id.login_ll_wchat:
                authorization(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.login_ll_qq:
                authorization(SHARE_MEDIA.QQ);
                break;
            case R.id.tv_register:
                RegisterActivity.start(this);
                break;
            default:
                break;
        }
    }

    /**
     * Receives the platform user info requested in authorization. onStart shows the loading
     * dialog, but only onError and onCancel dismiss it here, so after success it is left for the
     * presenter's reply.
     */
    UMAuthListener authListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            showLoadingDialog("正在登录");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.e(data);
            Log.e("友盟三方登陆成功");
            if (data != null) {
                // QQ maps to 1, WeChat to 2, and any other platform falls back to 1; for example,
                // SHARE_MEDIA.WEIXIN sends logintype 2.
                int logintype = 1;
                if (!"QQ".equals(platform.name())) {
                    logintype = "WEIXIN".equals(platform.name()) ? 2 : 1;
                } else {
                    logintype = 1;
                }
                // Only the access_token and openid entries are read; a null data map makes no
                // login call and leaves the loading dialog showing.
                getPresenter().thirdLogin(data.get("access_token"), data.get("openid"), logintype,
                        ChannelUtil.getAppChannel());
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            dismissLoadingDialog();
            Log.e(t.getMessage());
            showToast(t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            dismissLoadingDialog();
            showToast("登录取消");
        }
    };

    /**
     * 清除旧授权后重新获取平台用户信息
     */
    private void authorization(SHARE_MEDIA shareMedia) {
        // Deleting first forces a fresh authorization instead of reusing a cached one. The info
        // request runs whether the delete succeeds or fails, and a cancelled delete ends the flow
        // with no feedback.
        UMShareAPI.get(this).deleteOauth(this, shareMedia, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, share_media, authListener);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, share_media, authListener);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }

            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }
        });
    }

    @Override
    public void showToast(String s) {
        ToastUtils.showToast(this, s);
    }

    /**
     * LoginContract hook that lets the presenter drop the loading dialog shown by guest or
     * third-party login.
     */
    @Override
    public void dismissDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void goMain() {
        // Marks a returning user; goGuide sets the same key to true for a new registration.
        SPUtils.setParam("firstregister", false);
        //移除上一栈
        ActivityStack.moveFirst(LoginActivity.class);
        ActivityStack.moveBefore(LoginActivity.class);
        // MainActivity is started before this screen finishes, the same order goGuide uses.
        MainActivity.start(this);
        finish();
    }

    @Override
    public void goGuide() {
        // New registrations go to FriendFindActivity instead of the main screen, and also get the
        // firstradom flag set.
        SPUtils.setParam("firstregister", true);
        // 标记 首次 随机
        SPUtils.setParam("firstradom", true);
        //移除上一栈
        ActivityStack.moveFirst(LoginActivity.class);
        ActivityStack.moveBefore(LoginActivity.class);
        FriendFindActivity.start(this);
        finish();
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Separate handler for the two agreement links in the layout, opening the user agreement or
     * the privacy page.
     */
    public void onViewClicked1(View view) {
        switch (view.getId()) {
            case R.id.tv_agreement1:
                Constant.gotoArgeementPage(this);
                break;
            case R.id.tv_agreement2:
                Constant.gotoClausePage(this);
                break;
        }
    }
}
