/*
 * Base for call screens: subclasses store the call id, and cancelCallPhone ends that call and
 * closes the page.
 */
package com.gartatix.ml.base;

import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;

/**
 * 简述:音视频通话页面基类。这类页面不弹出全局消息的跳转（见 WCBaseActivity.isClick），并在顶部显示礼物动画。
 */
public abstract class WCBaseAVActivity extends WCBaseActivity {

    /**
     * 当前通话ID，子类在通话建立后写入；0 表示还没有通话。
     */
    protected long chatId;

    /**
     * 挂断当前通话并关闭页面
     */
    public void cancelCallPhone() {
        // All three results of the hang-up are ignored, and finish() runs right after the request
        // is sent, so the page closes even when hangUp2 fails.
        AVChatManager.getInstance().hangUp2(chatId, new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
        finish();
    }
}
