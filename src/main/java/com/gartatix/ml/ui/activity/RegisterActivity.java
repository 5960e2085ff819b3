/*
 * Registration screen that checks a phone number and an SMS code before passing them to a
 * RegisterPresenter. Clicks arrive through onViewClicked. getCode validates the number, locks the
 * get-code button and asks the presenter to send a code. sendCode validates both fields, shows a
 * loading dialog and asks the presenter to verify them. The presenter answers through the IView
 * callbacks: startTime runs a countdown on the get-code button, refreshCodeBtn unlocks it and
 * refreshSendBtn closes the dialog.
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
import com.gartatix.ml.contract.RegisterContract;
import com.gartatix.ml.presenter.RegisterPresenter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.gartatix.ml.util.KeyboardUtils;
import com.gartatix.ml.util.Regexp;
import com.gartatix.ml.util.TimeCommonUtils;
import com.gartatix.ml.util.TimeCountUtil;
import com.gartatix.ml.util.ToastUtils;

/**
 * 注册
 */

public class RegisterActivity extends MVPBaseActivity<RegisterContract.IView, RegisterPresenter> implements RegisterContract.IView {


    /**
     * RegisterActivity_ViewBinding writes these views and its unbind sets them back to null; they
     * are package-private so that class can assign them.
     */
    TextView layoutTopbarTvTitle;
    ImageView layoutTopbarIvLeft;
    EditText registerEtUsername;
    EditText registerEtCode;
    TextView registerTvGetcode;
    TextView registerTvNext;

    /**
     * Each startTime call creates a new one, and onDestroy cancels it; it stays null until the
     * first countdown.
     */
    private TimeCountUtil timeCountUtil;

    private RegisterPresenter registerPresenter;

    /**
     * Creates the presenter on first use and returns that same instance on every later call.
     */
    @Override
    protected RegisterPresenter getPresenter() {
        if (registerPresenter == null){
            registerPresenter = new RegisterPresenter(this);
        }
        return registerPresenter;
    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Makes the status bar transparent with dark icons, and hands ImmersionBar the view with
        // id topbar for the status bar area.
        mImmersionBar
                .transparentStatusBar()
                .statusBarView(R.id.topbar)
                .statusBarDarkFont(true)
                .init();       //初始化
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void startTime() {
        // Counts down 60 000 ms in 1000 ms steps, which is 60 ticks, and draws them on the
        // get-code button.
        timeCountUtil =new TimeCountUtil(this,1000L*60 , 1000L,registerTvGetcode);
        timeCountUtil.start();
    }

    @Override
    public void refreshCodeBtn() {
        // Undoes the disabled grey look that getCode applies, so the user can request another
        // code.
        registerTvGetcode.setText("获取验证码");
        registerTvGetcode.setTextColor(ContextCompat.getColor(this, R.color.gray_33));
        registerTvGetcode.setBackgroundResource(R.drawable.shape_corner5_solid_primary);
        registerTvGetcode.setEnabled(true);
    }

    @Override
    public void refreshSendBtn() {
        // Only closes the loading dialog that sendCode opened; the entered text is left as it is.
        dismissLoadingDialog();
    }


    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void initData() {

    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_register;
    }


    @Override
    public void initView() {
        layoutTopbarTvTitle.setText("注册");
    }

    /**
     * The binding class routes three ids here; both network actions ignore a click that
     * TimeCommonUtils reports as a fast repeat, on top of the binding's own debouncing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
                // Hides the keyboard tied to the username field before the screen closes.
                KeyboardUtils.hideKeyboard(registerEtUsername);
                finish();
                break;
            case R.id.register_tv_getcode:
                if (TimeCommonUtils.isFastDoubleClick()) return;
                getCode();
                break;
            case R.id.register_tv_next:
                if (TimeCommonUtils.isFastDoubleClick()) return;
                KeyboardUtils.hideKeyboard(registerTvNext);
                sendCode();
                break;
        }
    }

    /**
     * 校验验证码
     */
    private void sendCode() {
        // Both values are trimmed, so surrounding spaces neither fail the phone check nor reach
        // the presenter.
        String mobile = registerEtUsername.getText().toString().trim();
        String code = registerEtCode.getText().toString().trim();
        if (TextUtils.isEmpty(mobile) || !Regexp.isMobilePhone(mobile)) {
            showToast("请输入有效手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast("验证码不能为空");
            return;
        }
        // 校验验证码
        showLoadingDialog("验证中");
        // The dialog stays up until the presenter calls refreshSendBtn.
        getPresenter().validatePhoneCode(mobile, code);
    }

    private void getCode() {
        String mobile = registerEtUsername.getText().toString().trim();
        if (!Regexp.isMobilePhone(mobile) || TextUtils.isEmpty(mobile)) {
            showToast("请输入有效手机号");
            return;
        }
        // An invalid number returns before this point and leaves the button untouched; otherwise
        // the button stays disabled until refreshCodeBtn runs or the countdown takes it over.
        registerTvGetcode.setEnabled(false);//获取中按钮不可点
        registerTvGetcode.setTextColor(ContextCompat.getColor(this, R.color.gray_9b));
        registerTvGetcode.setBackgroundResource(R.drawable.shape_corner5_solid_graye5);
        registerTvGetcode.setText("获取中");
        getPresenter().sendPhoneCode(mobile);
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Cancelling stops further ticks from updating the button after the screen is destroyed.
        if(timeCountUtil!=null){
            timeCountUtil.cancel();
            timeCountUtil=null;
        }
    }

    /**
     * Needs an existing Activity as the context; the intent carries no extras.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }
}
