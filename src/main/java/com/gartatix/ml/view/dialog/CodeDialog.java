/*
 * Asks for a phone number and an SMS code and checks them with the server. The get-code button
 * validates the number, disables itself and requests a code; on success a 60-second countdown runs
 * on the button, and on failure the button is restored. Submit validates both fields, disables
 * itself and asks the server to check the code; on success the dialog is cancelled and the
 * listener receives the phone number, and the submit button is reset afterwards either way.
 * builder() must run before show or any setter, because they use dialog.
 */
package com.gartatix.ml.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.util.KeyboardUtils;
import com.gartatix.ml.util.Regexp;
import com.gartatix.ml.util.TimeCommonUtils;
import com.gartatix.ml.util.TimeCountUtil;
import com.gartatix.ml.util.ToastUtils;

/**
 *  验证码弹框
 */
public class CodeDialog {

    private Activity context;
    private Dialog dialog;
    private Display display;
    private LinearLayout lLayout_bg;
    private TextView tv_getcode, tv_submit;
    private EditText et_phone, et_code;
    private ImageView iv_close;
    /**
     * Optional; validatePhoneCode checks it for null before calling it.
     */
    public SendCodeListener sendCodeListener;
    /**
     * Replaced by a new countdown after each successful code request.
     */
    private TimeCountUtil timeCountUtil;


    public CodeDialog(Activity context) {
        this.context = context;
        // Unlike BuyGoldDialog, there is no null check, so a null context fails here.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public CodeDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_code, null);
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        tv_getcode = (TextView) view.findViewById(R.id.tv_getcode);
        tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        et_code = (EditText) view.findViewById(R.id.et_code);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        initView();
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.746), ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    private void initView() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden through tv_submit's window before the dialog goes away.
                KeyboardUtils.hideKeyboard(tv_submit);
                cancel();
            }
        });
        tv_getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are dropped, so one burst of taps sends only one request.
                if (TimeCommonUtils.isFastDoubleClick()) return;
                getCode();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeCommonUtils.isFastDoubleClick()) return;
                KeyboardUtils.hideKeyboard(tv_submit);
                sendCode();
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        String phoneNum = et_phone.getText().toString().trim();
        // A number that is empty or fails the mobile-number pattern only shows a toast, and the
        // button stays enabled.
        if (!Regexp.isMobilePhone(phoneNum) || TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showToast(context, "请输入有效手机号");
            return;
        }
        // Disabled before the request so it cannot be tapped while the request is in flight;
        // refreshCodeBtn restores it on failure.
        tv_getcode.setEnabled(false);
        tv_getcode.setTextColor(ContextCompat.getColor(context, R.color.gray_9b));
        tv_getcode.setBackgroundResource(R.drawable.shape_corner5_solid_graye5);
        tv_getcode.setText("获取中");
        sendPhoneCode(phoneNum);
    }

    /**
     * 发送验证码
     *
     * @param phoneNum
     */
    public void sendPhoneCode(final String phoneNum) {

        ApiManager.getPhoneCode(phoneNum, new SimpleCallback() {

            @Override
            public void onSuccess(String data) {
                // The button is not re-enabled here; tv_getcode is handed to the countdown
                // instead.
                startTime();
            }

            @Override
            public void onFailed(int responseCode, String message) {
                refreshCodeBtn();
                ToastUtils.showToast(context, message);
            }


            @Override
            public void onBefore() {

            }

            @Override
            public void onAfter() {

            }
        });
    }

    /**
     * 开始计时
     */
    public void startTime() {
        // A 60,000 ms run with 1,000 ms ticks, which gives one tick per second for 60 seconds.
        timeCountUtil = new TimeCountUtil(context, 60 * 1000, 1000, tv_getcode);
        timeCountUtil.start();
    }

    /**
     * Puts the get-code button back to its ready state: red background, white text, enabled.
     */
    public void refreshCodeBtn() {
        tv_getcode.setText("获取验证码");
        tv_getcode.setTextColor(ContextCompat.getColor(context, R.color.white));
        tv_getcode.setBackgroundResource(R.drawable.shape_corner5_solid_red);
        tv_getcode.setEnabled(true);
    }

    /**
     * Undoes the greyed "验证中" state that sendCode sets.
     */
    public void refreshSendBtn() {
        tv_submit.setEnabled(true);
        tv_submit.setText("提交");
        tv_submit.setBackgroundResource(R.drawable.shape_corner5_solid_red);
    }

    /**
     * 提交验证码
     */
    private void sendCode() {
        final String phoneNum = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();

        if (TextUtils.isEmpty(phoneNum) || !Regexp.isMobilePhone(phoneNum)) {
            ToastUtils.showToast(context, "请输入有效手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast(context, "验证码不能为空");
            return;
        }
        // Disabled so the same code cannot be submitted twice while validation runs; onAfter
        // re-enables it.
        tv_submit.setEnabled(false);
        tv_submit.setText("验证中");
        tv_submit.setBackgroundResource(R.drawable.shape_corner5_solid_grayb2);

        validatePhoneCode(phoneNum, code);
    }

    public void validatePhoneCode(final String phoneNum, String code) {

        // On success the dialog is cancelled first and then the validated phone number goes to the
        // listener; onAfter resets the submit button after either outcome.
        ApiManager.validatePhoneCode(phoneNum, code, new SimpleCallback() {

            @Override
            public void onSuccess(String data) {
                // cancel() also fires any OnCancelListener set through setCancelListener, so that
                // listener runs on a successful verification too, before onSend.
                cancel();
                if (sendCodeListener != null)
                    sendCodeListener.onSend(phoneNum);

            }

            @Override
            public void onFailed(int responseCode, String message) {
                ToastUtils.showToast(context, message);
            }

            @Override
            public void onBefore() {
            }

            @Override
            public void onAfter() {
                refreshSendBtn();
            }
        });
    }

    /**
     * Like the other setters, this needs builder() to have created dialog.
     */
    public CodeDialog setCancelable(boolean isCancel) {
        dialog.setCancelable(isCancel);
        return this;
    }

    public CodeDialog setCanceledOnTouchOutside(boolean isCancel) {
        dialog.setCanceledOnTouchOutside(isCancel);
        return this;
    }

    public CodeDialog setCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
        return this;
    }

    public void show() {
        // context is declared as Activity and the constructor already fails on null, so in
        // practice this only returns when the Activity is finishing.
        if (context instanceof Activity) {
            if (context.isFinishing()) return;
        }
        dialog.show();
    }

    /**
     * 验证码取消
     */
    public void cancel() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    public CodeDialog setCodeListener(SendCodeListener listener) {
        this.sendCodeListener = listener;
        return this;
    }

    /**
     * onSend receives the phone number whose code the server accepted.
     */
    public interface SendCodeListener {

        void onSend(String phone);
    }

}
