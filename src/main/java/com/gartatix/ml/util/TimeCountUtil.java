/*
 * Verification-code countdown on a TextView: each tick disables it and shows whole seconds left,
 * and finish re-enables it with a retry prompt. The timer is started with CountDownTimer's
 * start(). It cancels itself when the activity is finishing.
 */
package com.gartatix.ml.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复
 */
public class TimeCountUtil extends CountDownTimer {

    private final Activity activity;
    private final TextView textView;

    public TimeCountUtil(Activity activity, long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Stops the timer instead of updating a view whose activity is closing.
        if (activity != null && activity.isFinishing()) {
            cancel();
            return;
        }
        textView.setEnabled(false);
        // Adding 999 rounds up, so 4001 ms left shows 5s and 1 ms left shows 1s, not 0s.
        textView.setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
    }

    @Override
    public void onFinish() {
        // Leaves the view untouched when the activity is closing.
        if (activity != null && activity.isFinishing()) return;
        textView.setText("重新获取验证码");
        textView.setEnabled(true);
    }
}
