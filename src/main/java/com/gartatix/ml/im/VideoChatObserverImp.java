package com.gartatix.ml.im;

import com.netease.nimlib.sdk.avchat.AVChatStateObserver;

/**
 * AVChatStateObserver 的空实现，使用者只重写关心的回调（如 onCallEstablished）。
 */
public class VideoChatObserverImp implements AVChatStateObserver {

    /**
     * 通话建立（双方都已接通）
     */
    @Override
    public void onCallEstablished() {
    }
}
