/*
 * Binds a phone number using an SMS verification code. Tapping the get-code button checks for an
 * 11-digit number and sends the SMS. On success, a 60-second countdown replaces the button, and
 * the chronometer tick listener counts current down until it hits zero and shows a retry button.
 * The submit button is enabled only while the phone field has more than 8 characters and the code
 * more than 3. commint checks the input again and requests the binding. On success it opens
 * CertificationActivity when launched with isCertification true, then finishes.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gartatix.ml.R;
import com.gartatix.ml.api.OkgoRequest;
import com.gartatix.ml.api.ResultCodeCallback;
import com.gartatix.ml.base.WCBaseActivity;

public class BindingPhoneActivity extends WCBaseActivity {

    /**
     * Intent extra key read by parseIntent; when the extra is absent, isCertification is false.
     */
    public static String ISCERTIFICATION = "isCertification";

    ImageView ivChatBack;
    EditText etBindingPhone;
    EditText etVerificationCode;
    Button btGetVerificationCode;
    Button btCommintBinding;
    Chronometer chronometer;
    LinearLayout llTime;

    /**
     * Seconds left in the SMS countdown. waiteSMS sets it to 60 and each chronometer tick lowers
     * it by one.
     */
    private int current = 0;
    public boolean isCertification;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, BindingPhoneActivity.class));
    }

    public static void start(Activity activity, boolean isCertification) {
        Intent bindingPhoneIntent = new Intent(activity, BindingPhoneActivity.class);
        bindingPhoneIntent.putExtra(ISCERTIFICATION, isCertification);
        activity.startActivity(bindingPhoneIntent);
    }

    @Override
    public int getlayout() {
        return R.layout.activity_binding_phone;
    }

    public void parseIntent() {
        Intent intent = getIntent();
        isCertification = intent.getBooleanExtra(ISCERTIFICATION, false);
    }

    @Override
    public void initData() {
        parseIntent();
        statusBarDarkFont(R.id.fl_bar);
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {

                // Trace from 60: ticks show 60, 59 … 1. On the next tick, current is 0, so
                // endWaiteSMS runs. The lines below still execute, so 0 is shown and current drops
                // to -1, which the next waiteSMS overwrites.
                if (current <= 0) {
                    current = 0;
                    endWaiteSMS();
                }
                chronometer.setText(String.valueOf(current));
                current--;
            }
        });

        // One watcher serves both fields, so an edit in either one re-evaluates the submit button.
        etBindingPhone.addTextChangedListener(textWatcher);
        etVerificationCode.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideSoftInputView(etBindingPhone);
        hideSoftInputView(etVerificationCode);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Only lengths are checked here, so a 9-character phone and a 4-digit code enable the
            // button even though the number is not 11 digits; commint validates the format.
            if (etVerificationCode.length() > 3 && etBindingPhone.length() > 8) {
                btCommintBinding.setEnabled(true);
            } else {
                btCommintBinding.setEnabled(false);
            }
        }
    };

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_chat_back:
                // Calls onStop directly so the soft keyboard is hidden before the activity
                // finishes.
                onStop();
                finish();
                break;
            case R.id.bt_get_verification_code:
                final String phone = etBindingPhone.getText().toString();

                if (isPhoneNumber(phone)) {
                    // The countdown starts only when the send succeeds; on failure the get-code
                    // button stays visible so the user can retry.
                    OkgoRequest.sendSMS(phone, new ResultCodeCallback() {
                        @Override
                        public void resultCode(boolean isOk, int code) {

                            if (isOk) {
                                waiteSMS();
                            }
                        }
                    });
                } else {
                    showInfo("请输入正确的手机号");
                }

                break;
            case R.id.bt_commint_binding:

                commint();
                break;
        }


    }

    /**
     * Re-validates because the button's enabled state checks only lengths. An empty code is
     * rejected before any request is made.
     */
    private void commint() {
        final String phone = etBindingPhone.getText().toString();

        if (!isPhoneNumber(phone)) {
            showInfo("请输入正确的手机号");
            return;
        }
        String code = etVerificationCode.getText().toString();

        if (TextUtils.isEmpty(code)) {
            showInfo("请输入验证码");
            return;
        }
        OkgoRequest.bindingPhoneNumber(phone, code, new ResultCodeCallback() {
            @Override
            public void resultCode(boolean isOk, int code) {

                // On failure nothing happens here: the screen stays open with no message.
                if (isOk) {

                    if (isCertification) {
                        CertificationActivity.start(BindingPhoneActivity.this);
                    }
                    BindingPhoneActivity.this.finish();
                }
            }
        });
    }

    /**
     * Hides the get-code button during the countdown, so no second SMS can be requested until
     * endWaiteSMS shows it again.
     */
    private void waiteSMS() {
        current = 60;
        chronometer.start();
        llTime.setVisibility(View.VISIBLE);
        btGetVerificationCode.setVisibility(View.GONE);
    }

    private void endWaiteSMS() {
        current = 0;
        chronometer.stop();
        llTime.setVisibility(View.GONE);
        btGetVerificationCode.setText("重新获取");
        btGetVerificationCode.setVisibility(View.VISIBLE);
    }

    /**
     * Accepts exactly 11 ISO digits (0–9). For example, "12345678901" passes, while a 12-character
     * string fails on length and "1234567890a" fails the digit check.
     */
    public boolean isPhoneNumber(String telephone) {
        if (TextUtils.isEmpty(telephone))
            return false;
        if (telephone.length() == 11) {
            for (int i = 0; i < 11; i++) {
                if (!PhoneNumberUtils.isISODigit(telephone.charAt(i))) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }
}
