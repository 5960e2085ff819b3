/*
 * Phone-number login screen with two modes that share one pair of fields: password or SMS code,
 * toggled by the top-bar button. The login button validates the number and then calls
 * LoginPhonePresenter.login or loginCode, depending on isPwdLogin. Requesting a code disables the
 * code button first. The contract callbacks startTime and refreshCodeBtn then run the countdown or
 * restore the button, while buttonLoading and buttonRefresh lock and unlock the login button. Both
 * goMain and goGuide open MainActivity.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.contract.LoginPhoneContract;
import com.gartatix.ml.presenter.LoginPhonePresenter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.gartatix.ml.util.ActivityStack;
import com.gartatix.ml.util.KeyboardUtils;
import com.gartatix.ml.util.Regexp;
import com.gartatix.ml.util.SPUtils;
import com.gartatix.ml.util.TextUtil;
import com.gartatix.ml.util.TimeCommonUtils;
import com.gartatix.ml.util.TimeCountUtil;
import com.gartatix.ml.util.ToastUtils;

public class LoginPhoneActivity extends MVPBaseActivity<LoginPhoneContract.IView, LoginPhonePresenter>
        implements LoginPhoneContract.IView {
    /**
     * Package-private view fields; initView and changeState dereference them, so they must be
     * bound before initView runs.
     */
    ImageView layoutTopbarIvLeft;
    TextView layoutTopbarTvRight;
    TextView layoutTopbarTvTitle;
    TextView tvTitle1;
    EditText loginphoneEtUsername;
    TextView tvTitle2;
    EditText loginphoneEtPwd;
    TextView loginphoneTvForgetpwd;
    TextView loginphoneTvLogin;
    TextView loginphoneTvRegister;
    TextView loginTvGetcode;

    private LoginPhonePresenter loginPhonePresenter;
    /**
     * Holds the latest countdown; startTime replaces it on every call.
     */
    private TimeCountUtil timeCountUtil;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.transparentStatusBar()    //透明状态栏
                .statusBarView(R.id.topbar)

                .statusBarDarkFont(true)       //状态栏字体设为深色
                .init();
    }

    public static void start(Activity msgActivity) {
        Intent intent = new Intent(msgActivity, LoginPhoneActivity.class);
        msgActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected LoginPhonePresenter getPresenter() {
        // Created on first use and cached, so all calls reach one presenter instance.
        if (loginPhonePresenter == null) {
            loginPhonePresenter = new LoginPhonePresenter(this);
        }
        return loginPhonePresenter;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Running changeState here keeps the titles, hints and visibility consistent with
        // isPwdLogin from the start.
        changeState();
        // setFlags replaces the paint flags outright, so underline and anti-aliasing are the only
        // flags left on the register link.
        loginphoneTvRegister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_topbar_tv_right:
                changeState();
                break;
            case R.id.layout_topbar_iv_left:
                KeyboardUtils.hideKeyboard(loginphoneEtUsername);
                this.finish();
                break;
            case R.id.loginphone_tv_forgetpwd:
                FindPwdActivity.start(this);
                break;
            case R.id.loginphone_tv_login:
                KeyboardUtils.hideKeyboard(loginphoneTvLogin);
                // The same second field is read as a password or as a code, depending on the
                // current mode.
                if (isPwdLogin) phoneLogin();
                else codeLogin();
                break;
            case R.id.loginphone_tv_register:
                RegisterActivity.start(this);
                break;
            default:
                break;
        }
    }

    /**
     * Starts false; read only by the login click to choose phoneLogin or codeLogin.
     */
    private boolean isPwdLogin;

    /**
     * Switches between password mode (the first call) and SMS-code mode, and clears the second
     * field. The topbar right button calls it again, which wipes whatever was typed.
     */
    private void changeState() {
        isPwdLogin = !isPwdLogin;
        layoutTopbarTvTitle.setText(isPwdLogin ? "手机登录" : "验证码登录");
        layoutTopbarTvRight.setText(isPwdLogin ? "验证码登录" : "密码登录");
        tvTitle1.setText("账号");
        tvTitle2.setText(isPwdLogin ? "密码" : "验证码");
        loginTvGetcode.setVisibility(isPwdLogin ? View.GONE : View.VISIBLE);
        loginphoneTvForgetpwd.setVisibility(isPwdLogin ? View.VISIBLE : View.GONE);
        loginphoneEtPwd.setHint(isPwdLogin ? "请输入密码" : "请输入验证码");
        // This clear is what wipes the typed password or code on each toggle; the username field
        // keeps its text.
        loginphoneEtPwd.setText(null);
    }

    private void phoneLogin() {
        String username = loginphoneEtUsername.getText().toString().trim();
        String pwd = loginphoneEtPwd.getText().toString().trim();
        // Checks run in order: a valid mobile number, a non-empty password, then the password
        // format. The first failure shows its toast and sends nothing; for example, a valid number
        // with an empty password gives 密码不能为空.
        if (!TextUtils.isEmpty(username) && Regexp.isMobilePhone(username)) {
            if (TextUtil.isNull(pwd)) {
                showToast("密码不能为空");
            } else {
                // The toast text describes the required format as 6 to 16 characters combining
                // letters and digits.
                if (!Regexp.isPswWithNoAndStr(pwd)) {
                    showToast("密码需要6-16位字母和数字的组合");
                    return;
                }
                getPresenter().login(username, pwd);
            }
        } else {
            showToast("请输入有效手机号");
        }
    }

    /**
     * Same phone check as phoneLogin, but the code is only checked for being non-empty.
     */
    private void codeLogin() {
        String username = loginphoneEtUsername.getText().toString().trim();
        String pwd = loginphoneEtPwd.getText().toString().trim();
        if (!TextUtils.isEmpty(username) && Regexp.isMobilePhone(username)) {
            if (TextUtil.isNull(pwd)) {
                showToast("验证码不能为空");
            } else {
                getPresenter().loginCode(username, pwd);
            }
        } else {
            showToast("请输入有效手机号");
        }
    }

    @Override
    public void showToast(String s) {
        ToastUtils.showToast(this, s);
    }

    @Override
    public void buttonLoading() {
        loginphoneTvLogin.setText("处理中...");
        loginphoneTvLogin.setEnabled(false);
        loginphoneTvLogin.setBackgroundResource(R.drawable.shape_corner30_solid_gray);
    }

    @Override
    public void buttonRefresh() {
        loginphoneTvLogin.setText("确认");
        loginphoneTvLogin.setEnabled(true);
        loginphoneTvLogin.setBackgroundResource(R.drawable.shape_corner30_solid_primary);
    }

    @Override
    public void goMain() {
        //移除上一栈
        ActivityStack.moveFirst(LoginPhoneActivity.class);
        ActivityStack.moveBefore(LoginPhoneActivity.class);
        MainActivity.start(this);
        finish();
    }

    /**
     * Unlike goMain, this records firstregister as true and keys the stack calls on LoginActivity
     * rather than this class; it still opens MainActivity.
     */
    @Override
    public void goGuide() {
        SPUtils.setParam("firstregister", true);
        //移除上一栈
        ActivityStack.moveFirst(LoginActivity.class);
        ActivityStack.moveBefore(LoginActivity.class);
        MainActivity.start(this);
        finish();
    }


    /**
     * Click handler for the get-code button; the fast double-click guard keeps a burst of taps
     * from sending several SMS requests.
     */
    public void onViewClicked() {
        if (TimeCommonUtils.isFastDoubleClick()) {
            return;
        }
        getCode();
    }

    private void getCode() {
        String phone = loginphoneEtUsername.getText().toString().trim();
        // A number that fails the check never reaches the presenter, and the button stays enabled.
        if (!Regexp.isMobilePhone(phone) || TextUtils.isEmpty(phone)) {
            showToast("请输入有效手机号");
            return;
        }
        // The button is disabled before the request so it cannot be pressed again while waiting;
        // in this class only refreshCodeBtn re-enables it.
        loginTvGetcode.setEnabled(false);
        loginTvGetcode.setTextColor(ContextCompat.getColor(this, R.color.gray_9b));
        loginTvGetcode.setBackgroundResource(R.drawable.shape_corner5_solid_graye5);
        loginTvGetcode.setText("获取中");
        getPresenter().sendPhoneCode(phone);
    }

    @Override
    public void startTime() {
        // 60000 ms in total with a 1000 ms tick on the code button, which gives 60 one-second
        // steps; a new timer is created on each call.
        timeCountUtil = new TimeCountUtil(this, 60000L, 1000L, loginTvGetcode);
        timeCountUtil.start();
    }

    @Override
    public void refreshCodeBtn() {
        loginTvGetcode.setText("获取验证码");
        loginTvGetcode.setTextColor(ContextCompat.getColor(this, R.color.gray_33));
        loginTvGetcode.setBackgroundResource(R.drawable.shape_corner5_solid_primary);
        loginTvGetcode.setEnabled(true);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_login_phone;
    }


}
