/*
 * Drives the voice recording step: a press-and-hold recorder button, a chronometer that stops
 * recording at 60 seconds, upload of a finished recording and playback of it. The recorder's
 * callbacks move the screen between the idle, recording and finished states through startRecord,
 * endRecord and restartRecord. A recording of 10 seconds or more is kept and uploaded, and the
 * host reads the resulting URL and duration through the getters. setOnListene must supply the
 * activity first, or saveVoice skips the upload.
 */
package com.gartatix.ml.view.certification;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.common.VoicePlayUtils;
import com.gartatix.ml.util.OssManager;
import com.gartatix.ml.util.audio.ChatAudioRecorderButton;
import com.lzx.musiclibrary.aidl.listener.OnPlayerEventListener;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;

public class CertificationRecordView extends LinearLayout {

    private Chronometer chronometer;
    private TextView tv_status_record;
    private ChatAudioRecorderButton audio_record;
    private View tv_record_end;
    private View tv_record_restart;
    /**
     * Empty after restartRecord; playerVoice treats empty as nothing recorded.
     */
    private String voicefilePath;//录音文件
    /**
     * Set only by a successful upload and cleared by restartRecord, so empty means the current
     * recording has no uploaded copy yet.
     */
    private String voiceUrl;//录音在阿里云的地址
    private Button bt_certification_next;//下一步
    /**
     * Whole seconds of the uploaded recording as text, set together with voiceUrl on success;
     * restartRecord does not clear it.
     */
    private String audioUrlTime;
    private ImageView iv_player_voice;
    private Activity activity;

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getAudioUrlTime() {
        return audioUrlTime;
    }

    public String getVoicefilePath() {
        return voicefilePath;
    }


    public CertificationRecordView(Context context){
      this(context, null);
    }
    public CertificationRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_certification_record_view,this);
        initView();
    }

    private void initView() {
        chronometer = findViewById(R.id.chronometer);
        tv_status_record = findViewById(R.id.tv_status_record);//录制状态
        tv_record_end = findViewById(R.id.tv_record_end);//录制结束
        bt_certification_next = findViewById(R.id.bt_certification_next);
        tv_record_restart = findViewById(R.id.tv_record_restart);//重新录制
        audio_record = findViewById(R.id.audio_record);

        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // The base is reset when recording starts, so this difference is the elapsed
                // recording time in milliseconds.
                if (SystemClock.elapsedRealtime() - chronometer.getBase() >= 60000) {
                    chronometer.stop();
                    //到达60秒上限，结束录音
                    audio_record.complete();
                }
            }
        });

        audio_record.setAudioFinishRecorderListener(new ChatAudioRecorderButton.AudioFinishRecorderListener() {
            @Override
            public void onStart() {
                startRecord();
            }

            @Override
            public void onFinish(long seconds, String filePath) {
                endRecord();
                // Integer division truncates: 9999 becomes 9 and is rejected as under 10, while
                // 60000 becomes 60 and is kept.
                long second = seconds/ 1000;
                if (second < 10) {
                    Toast.makeText(audio_record.getContext(), "录音应在10-60s时长", Toast.LENGTH_SHORT).show();
                    restartRecord();
                }else{
                    voicefilePath = filePath;
                    saveVoice(filePath,second);
                }
            }

            @Override
            public void onRecordFail() {
                // A failed recording goes back to the idle state and stops the timer.
                restartRecord();
                chronometer.stop();

            }
        });

        //重新录制
        tv_record_restart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                restartRecord();
            }
        });
        iv_player_voice = findViewById(R.id.iv_player_voice);
        iv_player_voice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                playerVoice();
            }
        });
        // Puts the view into the idle state on creation, with no path or URL.
        restartRecord();
    }


    //开始录制
    public void startRecord(){
        chronometer.start();//计时
        int recordColor = ContextCompat.getColor(chronometer.getContext(), R.color.red2);
        chronometer.setTextColor(recordColor);
        tv_status_record.setTextColor(recordColor);
        tv_status_record.setText("正在录制");
        bt_certification_next.setBackgroundResource(R.drawable.shape_corner30_solid_gray);
        // The base is set right after start, so the tick check above measures time from this
        // moment.
        chronometer.setBase(SystemClock.elapsedRealtime());
    }

    //录制完成
    public void endRecord()
    {
        chronometer.stop();//停止计时
        tv_record_end.setVisibility(View.VISIBLE);//录制结束
        tv_record_restart.setVisibility(View.VISIBLE);//重新录制
        // The next button turns red again once a recording exists, after startRecord greyed it.
        bt_certification_next.setBackgroundResource(R.drawable.shape_corner30_solid_red4);
        tv_status_record.setVisibility(View.GONE);//录制状态
        audio_record.setVisibility(View.GONE);//录制按钮
    }

    //重新录制
    public void restartRecord() {
        // Stops any playback of the old recording before its path is dropped.
        VoicePlayUtils.getInstance().stopVoice();
        tv_record_restart.setVisibility(View.GONE);//重新录制
        tv_record_end.setVisibility(View.GONE);
        chronometer.setBase(SystemClock.elapsedRealtime());
        int greyColor = ContextCompat.getColor(chronometer.getContext(), R.color.gray_4a);
        chronometer.setTextColor(greyColor);
        tv_status_record.setTextColor(greyColor);
        tv_status_record.setText("长按录制");
        bt_certification_next.setBackgroundResource(R.drawable.shape_corner30_solid_red4);
        audio_record.setVisibility(View.VISIBLE);//录制按钮
        // Cleared to empty strings, not null; the code that reads them checks with
        // TextUtils.isEmpty.
        voicefilePath = "";
        voiceUrl = "";
    }

    /**
     * Stores the activity that saveVoice requires before uploading, and wires the next button.
     */
    public void setOnListene(Activity activity, OnClickListener onClickListener) {
        this.activity = activity;
        if(bt_certification_next != null){
            bt_certification_next.setOnClickListener(onClickListener);
        }
    }

    /**
     * On success stores the URL and duration; on failure voiceUrl stays empty, so playback falls
     * back to the local file.
     */
    private void saveVoice(String filePath, final long answerTime) {
        if(activity == null){
            return;
        }
        OssManager.getInstance().upload(getContext(), "miliao/audio/", filePath, new OssManager.UploadListener() {

            @Override
            public void onSuccess(String url) {
                voiceUrl = url;
                audioUrlTime = String.valueOf(answerTime);
                Toast.makeText(MyApplication.getContext(), "保存成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed() {
                Toast.makeText(MyApplication.getContext(), "保存失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(String url) {
            }
        });
    }


    public void playerVoice() {
        // Acts as a toggle: while anything is playing, a tap stops it instead of starting new
        // playback.
        if(MusicManager.isPlaying()) {
            VoicePlayUtils.getInstance().stopVoice();
            return;
        }
        if(TextUtils.isEmpty(voicefilePath)){
            Toast.makeText(getContext(), "请录制语音", Toast.LENGTH_SHORT).show();
            return;
        }
        // Prefers the uploaded URL and falls back to the local file when no upload has succeeded.
        String playVoice = TextUtils.isEmpty(voiceUrl) ? voicefilePath:voiceUrl;
        VoicePlayUtils.getInstance().playVipVoice(playVoice, new OnPlayerEventListener() {

            @Override
            public void onMusicSwitch(SongInfo music) {

            }

            // Shows one icon while playing; completion, stop and error all restore the other icon.
            @Override
            public void onPlayerStart() {
                if(iv_player_voice != null){
                    iv_player_voice.setImageResource(R.mipmap.bofang2);
                }
            }

            @Override
            public void onPlayerPause() {

            }

            @Override
            public void onPlayCompletion(SongInfo info) {
                if(iv_player_voice != null){
                    iv_player_voice.setImageResource(R.mipmap.bofang);
                }
            }

            @Override
            public void onPlayerStop() {
                if(iv_player_voice != null){
                    iv_player_voice.setImageResource(R.mipmap.bofang);
                }

            }

            @Override
            public void onError(String errorMsg) {
                if(iv_player_voice != null){
                    iv_player_voice.setImageResource(R.mipmap.bofang);
                }
            }

            @Override
            public void onAsyncLoading(boolean start) {

            }
        });
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Stops playback whenever the changed view becomes hidden, so audio does not keep playing
        // off screen.
        if(changedView.getVisibility() == GONE || changedView.getVisibility() == INVISIBLE){
            VoicePlayUtils.getInstance().stopVoice();
        }
    }
}
