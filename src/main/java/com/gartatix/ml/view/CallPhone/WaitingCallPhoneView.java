/*
 * A call-screen control bar with reject and answer buttons and two toggles, one for speakerphone
 * and one for muting the music stream. Each toggle TextView's selected state serves as its on/off
 * flag. The speaker toggle goes through openSpeaker and closeSpeaker: the first raises voice-call
 * volume to maximum and the second restores the saved level. Once the view has been constructed, a
 * posted task clicks both toggles, so the view starts with speaker and mute switched on. A detach
 * releases the mute and the next attach re-applies it. setOnClick and setCalling decide which
 * buttons are visible.
 */
package com.gartatix.ml.view.CallPhone;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.helper.AppLog;

public class WaitingCallPhoneView extends LinearLayout{
    private Context mContext;
    private LinearLayout mLlVaReject;
    private LinearLayout mLlVaAnswer;
    private TextView muteTv;
    private TextView hanlefreeTv;
    /**
     * Voice-call volume recorded each time openSpeaker runs, before it raises the volume;
     * closeSpeaker writes it back.
     */
    private int currVolume;
    /**
     * True only between a detach that released the mute and the next attach, so a mute the user
     * had turned off is not re-applied.
     */
    private boolean muteReleasedOnDetach;

    public WaitingCallPhoneView(Context context) {
        this(context,null);
    }

    public WaitingCallPhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        inflate(context, R.layout.view_waiting_callphone,this);
        assignViews();
    }


    private void assignViews() {
        mLlVaReject=findViewById(R.id.ll_va_reject);
        mLlVaAnswer=findViewById(R.id.ll_va_answer);
        muteTv=findViewById(R.id.chat_mute_tv);
        hanlefreeTv=findViewById(R.id.chat_handlefree_tv);
        hanlefreeTv.setOnClickListener(v->{
            // The selected flag is flipped first, so the speaker methods run with the view already
            // showing the new state.
            if(v.isSelected()){
                v.setSelected(false);
                closeSpeaker();

            }else{
                v.setSelected(true);
                openSpeaker();
            }
        });
        muteTv.setOnClickListener(v->{
            if(v.isSelected()){
                v.setSelected(false);
            }else{
                v.setSelected(true);
            }
            // Syncs the music stream to the new selected state. Below API 23 the stream is taken
            // as unmuted, so selecting mutes it, but deselecting matches false and returns without
            // an unmute call.
            try {
                AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                boolean currIsMute = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    currIsMute = audioManager.isStreamMute(AudioManager.STREAM_MUSIC);
                }
                // Nothing to do when the stream already matches the toggle. For example, selected
                // true and already muted returns here.
                if(v.isSelected()==currIsMute)return;
                if (currIsMute) {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
                } else {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
                }
            }catch (Exception e){
                // On failure the toggle keeps its new selected state even though the stream may
                // not have changed.
                AppLog.printError("error_audioma__"+e);
            }
        });
        // Posted so the clicks run on the UI thread after construction, once both listeners above
        // are set. Each performClick runs its listener exactly as a tap would.
        post(()->{
            hanlefreeTv.performClick();
            muteTv.performClick();
        });

    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-mutes only if onDetachedFromWindow released it; the click flips the toggle back to
        // selected and mutes again.
        if (muteReleasedOnDetach) {
            muteReleasedOnDetach = false;
            muteTv.performClick();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unmutes the music stream while the view is off screen so it does not stay muted. The
        // flag remembers to restore the mute on reattach.
        if (muteTv.isSelected()) {
            muteReleasedOnDetach = true;
            muteTv.performClick();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 打开扬声器
     */
    public void openSpeaker() {
        try {
            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            // Switches to in-call audio mode on every call, even when the speakerphone is already
            // on.
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            currVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            // The volume is raised to maximum only when turning the speaker on, so repeat calls do
            // not push it again.
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),0);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭扬声器
     */
    public void closeSpeaker() {
        try {
            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                // Restores the saved volume only when the speaker was on, pairing with the raise
                // in openSpeaker.
                if (audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                            currVolume, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isAnswer picks one of two texts for the hang-up label and whether the answer button shows.
     * The reject listener is set in both cases, but answerClick is ignored when isAnswer is false.
     */
    public void setOnClick(boolean isAnswer,View.OnClickListener rejectClick, View.OnClickListener answerClick) {
        ((TextView)findViewById(R.id.tv_hungup)).setText(isAnswer?"拒绝":"挂断");
        mLlVaReject.setOnClickListener(rejectClick);
        if(isAnswer){
            mLlVaAnswer.setVisibility(VISIBLE);
            mLlVaAnswer.setOnClickListener(answerClick);
        }else{
            mLlVaAnswer.setVisibility(GONE);
        }
    }

    public void setCalling(boolean isCalling){
        // During a call the answer button hides and the mute and speaker toggles appear; otherwise
        // the reverse.
        if(isCalling){
            mLlVaAnswer.setVisibility(GONE);
            muteTv.setVisibility(VISIBLE);
            hanlefreeTv.setVisibility(VISIBLE);
        }else {
            mLlVaAnswer.setVisibility(VISIBLE);
            muteTv.setVisibility(GONE);
            hanlefreeTv.setVisibility(GONE);
        }
    }
}
