/*
 * Builds one radio button per entry in REASONS and, on submit, sends the chosen reason and
 * optional note for the user id passed to start. A reason is required; the submit button stays
 * disabled and a loading dialog shows until the request reports back, and success closes the
 * screen.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.base.WCBaseActivity;

/**
 * 举报用户：选择原因（必选），可补充说明，提交给服务器。
 */
public class JuBaoActivity extends WCBaseActivity {
    private static final String USER_ID = "userId";
    static final String[] REASONS = {"色情低俗", "骚扰谩骂", "广告诈骗", "政治敏感", "虚假资料", "其他"};
    private RadioGroup rgReason;
    private EditText etContent;
    private String userId;

    public static void start(String userId, Activity activity) {
        Intent intent = new Intent(activity, JuBaoActivity.class);
        intent.putExtra(USER_ID, userId);
        activity.startActivity(intent);
    }

    @Override
    public int getlayout() {
        return R.layout.activity_jubao;
    }

    @Override
    public void initData() {
        userId = getStringValue(USER_ID);
        ((TextView) findViewById(R.id.layout_topbar_tv_title)).setText("举报");
        findViewById(R.id.layout_topbar_iv_left).setOnClickListener(v -> finish());
        rgReason = findViewById(R.id.rg_reason);
        etContent = findViewById(R.id.et_content);
        for (int i = 0; i < REASONS.length; i++) {
            RadioButton button = new RadioButton(this);
            // Ids start at 1 so that id minus one indexes REASONS; e.g. the third button gets id 3
            // and maps to REASONS[2].
            button.setId(i + 1);
            button.setText(REASONS[i]);
            rgReason.addView(button);
        }
        findViewById(R.id.bt_commit).setOnClickListener(this::commit);
    }

    private void commit(View view) {
        int checked = rgReason.getCheckedRadioButtonId();
        // Rejects -1, which RadioGroup returns when nothing is checked, and any id outside 1 to
        // REASONS.length.
        if (checked < 1 || checked > REASONS.length) {
            showInfo("请选择举报原因");
            return;
        }
        String content = etContent.getText().toString().trim();
        view.setEnabled(false);
        showLoadingDialog("提交中");
        // A blank note is sent as an empty string.
        ApiManager.reportUser(userId, REASONS[checked - 1], TextUtils.isEmpty(content) ? "" : content, new SimpleCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String data) {
                showInfo("举报成功，我们会尽快处理");
                finish();
            }

            @Override
            public void onFailed(int code, String msg) {
                showInfo(msg);
            }

            @Override
            public void onAfter() {
                // Runs after either outcome, so a failed submit can be retried.
                view.setEnabled(true);
                dismissLoadingDialog();
            }
        });
    }
}
