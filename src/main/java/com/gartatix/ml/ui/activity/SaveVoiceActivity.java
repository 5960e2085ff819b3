/*
 * Lets the user record, play back, delete and save a voice introduction for the current user's
 * profile. initView seeds filepath and time from the cached user info, and later a recording or a
 * delete overwrites them and sets isRecord. save() then takes one of three paths: with no change
 * it just closes; with an empty path it clears the voice through ApiManager.cleanVoice; otherwise
 * it uploads the file through OssManager and sends the returned URL and duration through
 * updateUserInfo. On server success the cached UserInfoBean is updated and saved, and the duration
 * is returned as the "voicetime" result extra.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.ui.activity.base.BaseActivity;
import com.gartatix.ml.util.OssManager;
import com.gartatix.ml.util.PermissionUtils;
import com.gartatix.ml.util.TextUtil;
import com.gartatix.ml.util.UserUtils;
import com.gartatix.ml.util.audio.EditVoiceAudioRecorderButton;
import com.gartatix.ml.util.audio.MediaManager;
import com.gartatix.ml.util.log.Log;

import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;
import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 保存语音签名
 */
public class SaveVoiceActivity extends BaseActivity {

    @BindView(R.id.layout_topbar_iv_left)
    ImageView layoutTopbarIvLeft;
    @BindView(R.id.layout_topbar_tv_left)
    TextView layoutTopbarTvLeft;
    @BindView(R.id.layout_topbar_tv_right)
    TextView layoutTopbarTvRight;
    @BindView(R.id.layout_topbar_tv_title)
    TextView layoutTopbarTvTitle;
    @BindView(R.id.iv_voiceplay)
    ImageView ivVoiceplay;
    @BindView(R.id.tv_voicetime)
    TextView tvVoicetime;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.btn_longpress)
    EditVoiceAudioRecorderButton audioRecorderButton;
    @BindView(R.id.topbar)
    View topbar;

    /**
     * Mirrors the play icon: set true on a play click, false on a pause click or when playback
     * completes.
     */
    private boolean isPlay = false;//语音播放
    /**
     * Duration in whole seconds paired with filepath; it is sent as voiceSignatureTime and
     * returned as the "voicetime" extra.
     */
    private int time;
    /**
     * Holds either the stored voice URL or a freshly recorded local path; an empty string means no
     * voice.
     */
    private String filepath;
    /**
     * Becomes true once the user records or deletes; save() only contacts the server when it is
     * true.
     */
    private boolean isRecord = false;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.transparentStatusBar()
                .statusBarView(R.id.topbar)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * On a successful save the caller receives RESULT_OK with the int extra "voicetime"; leaving
     * without a change sets no result, so the caller gets RESULT_CANCELED.
     */
    public static void start(Activity activity,int requestCode) {
        Intent it = new Intent(activity, SaveVoiceActivity.class);
        activity.startActivityForResult(it,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_save_voice;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        layoutTopbarTvTitle.setText("语音介绍");
        layoutTopbarTvRight.setText("保存");
        layoutTopbarTvRight.setVisibility(View.VISIBLE);


        // Starts from the cached profile so an existing voice can be played or deleted without
        // recording again.
        String voice = UserUtils.getUserInfo().getVoiceSignature();
        int voiceTime = UserUtils.getUserInfo().getVoiceSignatureTime();
        if (TextUtil.isNull(voice)) {
            ivVoiceplay.setVisibility(View.GONE);
            tvVoicetime.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
            filepath = "";
            time = 0;
        } else {
            ivVoiceplay.setVisibility(View.VISIBLE);
            tvVoicetime.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.VISIBLE);
            filepath = voice;
            time = voiceTime;
            // The label here reads "12 s" for 12 seconds, while the recorder callback below writes
            // "12s".
            tvVoicetime.setText(voiceTime + " s");
        }
        audioRecorderButton.setAudioFinishRecorderListener(new EditVoiceAudioRecorderButton.AudioFinishRecorderListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(long seconds, String filePath) {
                Log.e("seconds:"+seconds);
               // Marks the voice as changed so that save() uploads the new file instead of just
               // closing.
               isRecord = true;
                filepath = filePath;
                // The recorder reports a long; for example, 12 seconds becomes the int 12 that is
                // later sent and returned.
                time = (int) seconds;
                tvVoicetime.setText(time+"s");

                ivVoiceplay.setVisibility(View.VISIBLE);
                tvVoicetime.setVisibility(View.VISIBLE);
                tvDelete.setVisibility(View.VISIBLE);

            }
        });

    }

    @OnClick({R.id.layout_topbar_iv_left, R.id.layout_topbar_tv_left, R.id.layout_topbar_tv_right, R.id.iv_voiceplay,R.id.tv_delete,R.id.tv_voicetime})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
                finish();
                break;
            case R.id.layout_topbar_tv_left:
                finish();
                break;
            case R.id.layout_topbar_tv_right:
                save();
                break;
            case R.id.iv_voiceplay:
                // Toggles between play and pause on each click of the same icon, using isPlay to
                // decide which one applies.
                if (isPlay) {
                    isPlay = false;
                    ivVoiceplay.setImageResource(R.mipmap.voice_pause);
                    playerPause();
                } else {
                    isPlay = true;
                    ivVoiceplay.setImageResource(R.mipmap.voice_play);
                    playVioce();
                }

                break;
            // Only clears local state and hides the controls; setting isRecord makes the next
            // save() clear the voice on the server.
            case R.id.tv_delete:
                ivVoiceplay.setVisibility(View.GONE);
                tvVoicetime.setVisibility(View.GONE);
                tvDelete.setVisibility(View.GONE);
                filepath = "";
                time = 0;
                isRecord = true;
                break;

        }
    }

    private void save() {
        // Nothing was recorded or deleted, so the activity closes with a success toast and no
        // server call.
        if(!isRecord){
            showToast("保存成功");
            finish();
            return;
        }
        //保存语音签名
        if (TextUtil.isNull(filepath)) {
            showLoadingDialog("保存中");
            ApiManager.cleanVoice(UserUtils.getUserInfo().getUserId(), new SimpleCallback() {
                @Override
                public void onSuccess(String response) {
                    UserInfoBean userInfo = UserUtils.getUserInfo();
                    userInfo.setVoiceSignature("");
                    userInfo.setVoiceSignatureTime(0);
                    userInfo.save();
                    showToast("保存成功");
                    Intent it = new Intent();
                    it.putExtra("voicetime",time);
                    setResult(RESULT_OK,it);
                    finish();
                }

                @Override
                public void onFailed(int code, String msg) {
                    showToast(msg);
                }

                @Override
                public void onAfter() {
                    // The loading dialog is dismissed here rather than in onSuccess or onFailed.
                    dismissLoadingDialog();
                }

                @Override
                public void onBefore() {
                }
            });
        } else {
            showLoadingDialog("保存中");
            // Reaching this branch means filepath was set by the recorder callback, so it is a
            // local file; it is uploaded under the "miliao/audio/" prefix.
            OssManager.getInstance().upload(SaveVoiceActivity.this, "miliao/audio/", filepath, new OssManager.UploadListener() {
                @Override
                public void onSuccess(String url) {
                        // The loading dialog stays up; submitUserVoice dismisses it when its own
                        // request ends.
                        submitUserVoice(url);
                }

                @Override
                public void onFailed() {
                    // The upload failed, so no request follows and the dialog must be closed here.
                    dismissLoadingDialog();
                    showToast("保存失败，请重试");
                }

                @Override
                public void onFinish(String url) {
                }
            });
        }
    }

    /**
     * Sends the uploaded URL and current duration as a string map, then mirrors both into the
     * cached user info only after the server accepts them.
     */
    public void submitUserVoice(final String voiceUrl) {
        Map<String, String> map = new HashMap<>();
        map.put("voiceSignature", voiceUrl);
        // The duration goes as a decimal string, for example "12" for a 12-second clip.
        map.put("voiceSignatureTime", String.valueOf(time));
        Log.e(voiceUrl);
        Log.e(String.valueOf(time));

        ApiManager.updateUserInfo(String.valueOf(UserUtils.getUserInfo().getUserId()), map, new SimpleCallback() {
            @Override
            public void onSuccess(String response) {
                UserInfoBean userInfo = UserUtils.getUserInfo();
                userInfo.setVoiceSignature(voiceUrl);
                userInfo.setVoiceSignatureTime(time);
                userInfo.save();
                showToast("保存成功");
                Intent it = new Intent();
                it.putExtra("voicetime",time);
                setResult(RESULT_OK,it);
                finish();
            }

            @Override
            public void onFailed(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onAfter() {
                dismissLoadingDialog();
            }

            @Override
            public void onBefore() {
            }
        });
    }

    @Override
    public void showToast(String msg) {
        super.showToast(msg);
    }




    /**
     * 播放语音
     */
    private void playVioce(){
        // Plays whatever filepath currently holds, either the stored URL or the local recording;
        // on completion the flag and icon reset so the next click plays again.
        MediaManager.playSound(filepath, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                isPlay = false;
                ivVoiceplay.setImageResource(R.mipmap.voice_pause);
            }
        });
    }

    //暂停播放语音
    private void playerPause() {
        MediaManager.pause();
    }
    private void playerRelease() {
        MediaManager.release();
    }
    @Override
    protected void onDestroy() {
        // Releasing the shared player here keeps playback from outliving this screen.
        super.onDestroy();
        playerRelease();
    }
    /***
     * 动态权限获取结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen routes the result to the annotated method whose requestCode matches, here
        // CODE_AUDIO.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = PermissionUtils.CODE_AUDIO)
    public void onRequestSucess() {
    }

    @PermissionFail(requestCode = PermissionUtils.CODE_AUDIO)
    public void onRequestFail() {
        // A denied audio permission shows a dialog asking the user to grant it.
        PermissionUtils.needPermissonDialog(SaveVoiceActivity.this, PermissionUtils.CODE_AUDIO);
    }


}
