/*
 * Drives the password-reset screen. It reads the phone number, verification code and new password
 * from the fields and hands them to FindPwdPresenter. The presenter calls back through the
 * FindPwdContract.IView methods here to show toasts, start the code countdown, toggle the confirm
 * button and open the main screen. FindPwdActivity_ViewBinding fills the view fields and sends
 * taps on the back arrow, get-code and confirm views to onViewClicked, so initView relies on
 * layoutTopbarTvTitle already being bound. The presenter is created once and reused, and the
 * countdown object is the only state released in onDestroy.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.contract.FindPwdContract;
import com.gartatix.ml.presenter.FindPwdPresenter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.gartatix.ml.util.ActivityStack;
import com.gartatix.ml.util.KeyboardUtils;
import com.gartatix.ml.util.Regexp;
import com.gartatix.ml.util.TimeCommonUtils;
import com.gartatix.ml.util.TimeCountUtil;
import com.gartatix.ml.util.ToastUtils;

public class FindPwdActivity extends MVPBaseActivity<FindPwdContract.IView, FindPwdPresenter> implements FindPwdContract.IView {

    View topbar;
    ImageView layoutTopbarIvLeft;
    TextView layoutTopbarTvTitle;
    EditText findpwdEtUsername;
    EditText findpwdEtCode;
    TextView findpwdTvGetcode;
    EditText findpwdEtPwd;
    TextView findpwdTvOk;
    private FindPwdPresenter findPwdPresenter;

    private TimeCountUtil timeCountUtil;

    /**
     * Opens this screen from the given activity without any extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FindPwdActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // statusBarView ties the transparent status bar's spacing to the topbar view, and
        // statusBarDarkFont(true) asks for dark status-bar icons.
        mImmersionBar.transparentStatusBar().
                statusBarView(R.id.topbar).statusBarDarkFont(true).init();
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        layoutTopbarTvTitle.setText("忘记密码");
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_find_pwd;
    }

    @Override
    protected FindPwdPresenter getPresenter() {
        // Creates the presenter on the first call and returns the same instance afterwards, so
        // send and sendPhoneCode both reach one presenter.
        if (findPwdPresenter == null)
            findPwdPresenter = new FindPwdPresenter(this);
        return findPwdPresenter;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
                finish();
                break;
            case R.id.findpwd_tv_getcode://获取验证码
                // When isFastDoubleClick returns true the tap is dropped, so a quick second tap
                // does not request another code.
                if (TimeCommonUtils.isFastDoubleClick())
                    return;
                getCode();
                break;
            case R.id.findpwd_tv_ok://确定
                if (TimeCommonUtils.isFastDoubleClick())
                    return;
                send();
                // Hides the soft keyboard after the input has been handed to the presenter.
                KeyboardUtils.hideKeyboard(findpwdTvOk);
                break;
        }
    }

    /**
     * 发送
     */
    private void send() {
        String username = findpwdEtUsername.getText().toString().trim();
        String code = findpwdEtCode.getText().toString().trim();
        String pwd = findpwdEtPwd.getText().toString().trim();
        // The values are trimmed but not validated here. Note the argument order: the presenter
        // receives the code first, then the username, then the password.
        getPresenter().send(code, username, pwd);
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        String username = findpwdEtUsername.getText().toString().trim();
        // The username must pass Regexp.isMobilePhone and be non-empty. Otherwise a toast asks for
        // a valid phone number and no request is sent.
        if (!Regexp.isMobilePhone(username) || TextUtils.isEmpty(username)) {
            showToast("请输入有效手机号");
            return;
        }
        getPresenter().sendPhoneCode(username);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }

    //开始计数
    @Override
    public void startTime() {
        // The countdown is kept in a field so onDestroy can cancel it. It receives 60000, 1000 and
        // the get-code TextView.
        timeCountUtil = new TimeCountUtil(this, 60000L, 1000L, findpwdTvGetcode);
        timeCountUtil.start();
    }

    @Override
    public void btnLoading() {
        // Disables and greys out the confirm button while a request is running; btnRefresh
        // restores the enabled look.
        findpwdTvOk.setEnabled(false);
        findpwdTvOk.setText("处理中...");
        findpwdTvOk.setBackgroundResource(R.drawable.shape_corner30_solid_gray);
    }

    @Override
    public void btnRefresh() {
        findpwdTvOk.setEnabled(true);
        findpwdTvOk.setText("完成");
        findpwdTvOk.setBackgroundResource(R.drawable.shape_corner30_solid_primary);
    }

    @Override
    public void refreshCodeBtn() {
        // Returns the get-code button to its idle text, color and background and enables it again.
        findpwdTvGetcode.setText("获取验证码");
        findpwdTvGetcode.setTextColor(ContextCompat.getColor(this, R.color.gray_33));
        findpwdTvGetcode.setBackgroundResource(R.drawable.shape_corner5_solid_primary);
        findpwdTvGetcode.setEnabled(true);
    }

    @Override
    public void goMain() {
        // Calls ActivityStack.moveFirst and moveBefore with this class, then opens MainActivity
        // and finishes this screen.
        ActivityStack.moveFirst(FindPwdActivity.class);
        ActivityStack.moveBefore(FindPwdActivity.class);
        MainActivity.start(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a running countdown so it no longer updates the TextView once the activity is
        // gone.
        if (timeCountUtil != null) {
            timeCountUtil.cancel();
            timeCountUtil = null;
        }
    }
}
