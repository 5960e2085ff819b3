// Stand-in for the NetEase AVChatKit UI module (not served here): only the members this app calls, doing the work its callers expect.
package com.netease.nim.avchatkit.controll;

import android.content.Context;

import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

/** In-call controls for one call, acting on AVChatManager. */
public class AVChatController {
    private final AVChatData data;

    public AVChatController(Context context, AVChatData data) {
        this.data = data;
    }

    public void toggleMute() {
        AVChatManager m = AVChatManager.getInstance();
        m.muteLocalAudio(!m.isLocalAudioMuted());
    }

    public void toggleSpeaker() {
        AVChatManager m = AVChatManager.getInstance();
        m.setSpeaker(!m.speakerEnabled());
    }

    public void hangUp() {
        AVChatManager.getInstance().hangUp2(data == null ? 0 : data.getChatId(), null);
    }
}
