/*
 * Edits either the user's nickname or their signature on one screen and returns the saved text to
 * the caller. start passes its request code as the type extra, so 3 opens nickname mode and 4
 * opens signature mode. initView shows the matching field and prefills it from the cached user
 * info. Save runs submit, which rejects blank input and calls submitUserInfo. On success the
 * cached user is updated and saved, the text is returned with RESULT_OK and the screen closes; on
 * failure a toast or a VIP dialog is shown.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.ui.activity.base.BaseActivity;
import com.gartatix.ml.util.KeyboardUtils;
import com.gartatix.ml.util.TextUtil;
import com.gartatix.ml.util.ToastUtils;
import com.gartatix.ml.util.UserUtils;
import com.gartatix.ml.view.dialog.MyConfirm2Dialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.HashMap;
import java.util.Map;

public class EditTextActivity extends BaseActivity {


    @BindView(R.id.layout_topbar_tv_left)
    TextView layoutTopbarTvLeft;
    @BindView(R.id.layout_topbar_tv_title)
    TextView layoutTopbarTvTitle;
    @BindView(R.id.layout_topbar_tv_right)
    TextView layoutTopbarTvRight;
    @BindView(R.id.topbar)
    View topbar;
    @BindView(R.id.layout_topbar_rl)
    RelativeLayout layoutTopbarRl;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.layout_topbar_iv_left)
    ImageView layoutTopbarIvLeft;

    /**
     * 3 means nickname and 4 means signature. It is read from the intent in initView and checked
     * again by submit and submitUserInfo.
     */
    private int type = 0;
    @BindView(R.id.et_signature)
    EditText etSignature;

    public static void start(Activity mContext, int requestCode) {
        Intent intent = new Intent(mContext, EditTextActivity.class);
        // The request code also serves as the mode, so callers pass 3 or 4; the result comes back
        // to the caller under that same code.
        intent.putExtra("type", requestCode);
        mContext.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.transparentStatusBar().statusBarView(R.id.topbar).statusBarDarkFont(true).init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_edit_text;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        layoutTopbarTvRight.setVisibility(View.VISIBLE);
        layoutTopbarTvRight.setText("保存");

        // A missing extra falls back to 3, nickname mode. Any value other than 3 or 4 leaves both
        // fields as the layout declares them, and save then does nothing.
        type = getIntent().getIntExtra("type", 3);
        UserInfoBean info = UserUtils.getUserInfo();
        if (type == 3) {
            etNickname.setVisibility(View.VISIBLE);
            etSignature.setVisibility(View.GONE);
            etNickname.setText(!TextUtil.isNull(info.getNickName()) ? info.getNickName() : "");
            String s = etNickname.getText().toString().trim();
            // Puts the cursor after the prefilled text, or at 0 when there is none.
            etNickname.setSelection(!TextUtil.isNull(s) ? s.length() : 0);
            etNickname.setHint("填写昵称");
            layoutTopbarTvTitle.setText("修改昵称");
        } else if (type == 4) {
            etNickname.setVisibility(View.GONE);
            etSignature.setVisibility(View.VISIBLE);
            etSignature.setText(!TextUtil.isNull(info.getSignature()) ? info.getSignature() : "");
            String s = etSignature.getText().toString().trim();
            etSignature.setSelection(!TextUtil.isNull(s) ? s.length() : 0);
            etSignature.setHint("填写个性签名(最多25个字符)");
            tvMsg.setText("小贴士：个性签名将显示在首页列表,最多25个字符");
            layoutTopbarTvTitle.setText("个性签名");
        }
    }


    @OnClick({R.id.layout_topbar_iv_left, R.id.layout_topbar_tv_left, R.id.layout_topbar_tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
                finish();
                break;
            case R.id.layout_topbar_tv_left:

                finish();
                break;
            case R.id.layout_topbar_tv_right:

                submit();
                break;
        }
    }

    @Override
    public void finish() {
        // Every way of closing, including a successful save, passes through here, so the keyboard
        // is hidden first; tvMsg is only the view handed to the keyboard helper.
        KeyboardUtils.hideKeyboard(tvMsg);
        super.finish();
    }

    private void submit() {
        // Both fields are read and trimmed, but only the one matching type is checked and sent.
        // For example, in mode 4 a signature of "  hi " is sent as "hi".
        String nickName = etNickname.getText().toString().trim();
        String signature = etSignature.getText().toString().trim();
        if (type == 3) {
            if (TextUtil.isNull(nickName)) {
                showToast("昵称不能为空");
                return;
            }
            submitUserInfo(nickName);
        } else if (type == 4) {
            if (TextUtil.isNull(signature)) {
                showToast("签名不能为空");
                return;
            }
            submitUserInfo(signature);
        }
    }

    public void submitUserInfo(String message) {
        showLoadingDialog("保存中");
        // The map holds exactly one key, chosen by type, and onSuccess uses that key to decide
        // which cached field to update.
        Map<String, Object> map = new HashMap<>();
        if (type == 3) {
            map.put("nickName", message);
        } else if (type == 4) {
            map.put("signature", message);
        }
        ApiManager.updateUserInfo(String.valueOf(UserUtils.getUserInfo().getUserId()), map, new SimpleCallback() {

            @Override
            public void onSuccess(String s) {
                // Updates the locally cached profile so other screens read the new value. A
                // nickname is also pushed to the IM user info with a null callback, so that call's
                // outcome is not observed.
                UserInfoBean bean = UserUtils.getUserInfo();
                if (map.containsKey("nickName")) {
                    bean.setNickName((String) map.get("nickName"));
                    Map<UserInfoFieldEnum, Object> nimMap = new HashMap<>(1);
                    nimMap.put(UserInfoFieldEnum.Name, map.get("nickName"));
                    NIMClient.getService(UserService.class).updateUserInfo(nimMap).setCallback(null);
                } else if (map.containsKey("signature")) {
                    bean.setSignature((String) map.get("signature"));
                }
                bean.save();
                Intent intent = new Intent();
                // Returns the trimmed text that was submitted, under the key editInfo.
                intent.putExtra("editInfo", message);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailed(int code, String message) {
                // Code 20053 shows a dialog whose positive button opens the VIP center; any other
                // failure shows the server's text as a centered toast. Inside this method, message
                // is the callback's parameter, not the submitted text.
                if (code == 20053) {
                    new MyConfirm2Dialog(EditTextActivity.this).builder().setMsg(message)
                            .setPositive("成为VIP", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    VipCenterActivity.start(EditTextActivity.this);
                                }
                            })
                            .setNegative("我知道了", null).show();
                } else {
                    ToastUtils.showCenterToast(EditTextActivity.this, message);
                }
            }

            @Override
            public void onBefore() {
            }

            @Override
            public void onAfter() {
                // Closes the loading dialog opened at the start of submitUserInfo.
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Saves only a nickname through a separate endpoint. On success it sets the IM name, updates
     * and saves the cached profile, and returns the same editInfo result as submitUserInfo. Its
     * failure handling matches submitUserInfo's.
     */
    private void updateName(String message) {
        showLoadingDialog("保存中");
        ApiManager.updateNackName(message, new SimpleCallback() {

            @Override
            public void onSuccess(String s) {
                Map<UserInfoFieldEnum, Object> map = new HashMap<>(1);
                map.put(UserInfoFieldEnum.Name, message);
                NIMClient.getService(UserService.class).updateUserInfo(map).setCallback(null);
                UserInfoBean info = UserUtils.getUserInfo();
                info.setNickName(message);
                info.save();
                Intent intent = new Intent();
                intent.putExtra("editInfo", message);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailed(int code,String msg) {
                if (code == 20053) {
                    new MyConfirm2Dialog(EditTextActivity.this).builder().setMsg(msg)
                            .setPositive("成为VIP", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    VipCenterActivity.start(EditTextActivity.this);
                                }
                            })
                            .setNegative("我知道了", null).show();
                } else {
                    ToastUtils.showCenterToast(EditTextActivity.this, msg);
                }
            }

            @Override
            public void onBefore() {
            }

            @Override
            public void onAfter() {
                dismissLoadingDialog();
            }
        });

    }


    @Override
    public void showToast(String msg) {
        super.showToast(msg);
    }
}
